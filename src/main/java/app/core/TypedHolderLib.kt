/*
 * Gathers the bodies of a holder that keeps one untyped value and a kind number. Each constructor
 * chooses the kind and fills value, and each method casts value to the type it needs, so a method
 * works only on a holder built by the matching constructor. parseAnimation works together with
 * DelegatingAdapter: it writes through the adapter's temp-file writer, then renames the file using
 * a name from cacheFileName. The integrity constructor stores the IntegrityClient that
 * requestIntegrityToken2Internals later reads, and the table versions are updated by
 * compare-and-set rather than under a lock.
 */
package app.core

import actions.ActionHandler
import ads.BannerAdHolder
import app.ads.InterstitialAdHolder
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.G_2
import animation.AnimationParser
import animation.AnimationResult
import app.crash.FailureHandler
import app.crash.FunctionAdapter
import binding.Holder
import bitmaps.AdHelper
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.github.shadowsocks.utils.MessageCallback
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.navigation.NavigationView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import compat.ContentBuilder
import compat.ContentBuilderCompat
import compat.ContentPayload
import config.ConfigReader
import contentinfo.ContentInfoCompat
import servers.ServerDaoImpl
import db.SupportDatabase as SupportSqliteDb
import finder.Request
import flow.ArrayUtils
import flow.StateHolder
import functions.BooleanCallback
import imagecache.BitmapCache
import imagecache.CacheKey
import imagecache.CacheListener
import imagecache.CacheResult
import integrity.IntegrityCallback
import integrity.IntegrityClient
import integrity.IntegrityException
import integrity.IntegrityHolder
import integrity.IntegrityRequest
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import json.JsonParseException
import json.JsonParser
import listeners.SuccessAdapter
import loading.ClassLoading
import logging.Logger
import menu.ContentSink
import menu.MenuBuilder
import nativeads.NativeAdHolder
import network.ApiCall
import network.ApiResponse
import network.ResponseListener
import network.ResultSink
import app.ads.handler.AdEventHandler
import offsets.AdOffset
import offsets.AdOffsetPosition
import offsets.OffsetProvider
import offsets.ShiftedOffset
import org.json.JSONObject
import payload.ContentWrapper
import playcore.AppContextHolder
import playcore.PostTask
import playcore.Provider
import playcore.SignatureCheck
import provider.ContextWrapper
import provider.ProviderHolder
import reflection.ClassResult
import settings.Defaults
import settings.Fallbacks
import settings.Options
import shared.IntegrityManagerState
import shared.StringSplitter
import shared.StringUtilsKt
import sqldriver.SqlOpener
import sqldriver.SqlStatement
import sqldriver.SupportDatabase
import sqlite.OpenHelper
import text.TextFormat
import viewjson.LocationJson
import visibility.VisibilityCallback

// Library-internal members of the R8-merged app.core.TypedHolder (Play Integrity factory and the
// requestIntegrityToken internals, androidx.core ContentInfoCompat / SoftwareKeyboardControllerCompat,
// Coil memory cache, OMID geometry, NavigationView menu callback, kotlin-reflect class finder, Lottie
// network fetcher, OkHttp callback to Deferred, Meta MediaView listener, androidx.sqlite driver open,
// Room invalidation versions, Play Billing product-list check, Play core context provider), moved here
// unchanged. Left out of the build: they stand for library code that the real libraries already run.
class TypedHolderLib : ContentSink, CacheListener, ResponseListener, MediaViewListener, ConfigReader, ContentBuilder, SqlOpener,
    InterstitialAdEventListener, BannerAdEventListener, ActionHandler {
    constructor(adapter: DelegatingAdapter, eventHandler: AdEventHandler?) : this(0, adapter)

    /**
     * Kind 15 builds the provider chain, wrapping each stage in Provider.of, and stores the
     * outermost provider as value. Every other kind takes the shared kind 15 holder and stores the
     * IntegrityClient that the holder's provider yields.
     */
    constructor(context: Context, kind: Int) : this(kind, null) {
        when (kind) {
            15 -> {
                val appContextHolder = AppContextHolder(context, false)
                val moduleProvider = Provider.of(IntegrityHolder.module)
                val eventHandler = AdEventHandler(appContextHolder)
                val holderProvider = Provider.of(Holder(appContextHolder, moduleProvider, eventHandler))
                this.value = Provider.of(DelegatingAdapter(holderProvider, 13))
            }

            else -> {
                // Lazily creates the process-wide kind 15 holder under the class lock. It prefers
                // the application context so that an activity context is not retained. Later
                // constructions reuse it.
                val holder = synchronized(IntegrityHolder::class.java) {
                    if (IntegrityHolder.instance == null) {
                        val applicationContext: Context? = context.applicationContext
                        IntegrityHolder.instance = TypedHolder(applicationContext ?: context, 15)
                    }
                    IntegrityHolder.instance!!
                }
                // The shared holder's value is the kind 15 Provider. get() here returns whatever
                // its chain produces, and anything other than an IntegrityClient fails the cast.
                this.value = (holder.value as Provider).get() as IntegrityClient
            }
        }
    }

    constructor(openHelper: OpenHelper) : this(18, openHelper)

    /**
     * On API 30 and above the builder wraps the platform content builder. Below that, a delegating
     * adapter of kind 16 is used instead.
     */
    constructor(view: View) : this(17, null) {
        if (Build.VERSION.SDK_INT >= 30) {
            val builder = ContentBuilderCompat(view, 16)
            builder.view = view
            this.value = builder
        } else {
            this.value = DelegatingAdapter(view, 16)
        }
    }

    constructor(options: Options) : this(28, options) {
        val defaults: Defaults = Defaults.INSTANCE
        val fallbacks: Fallbacks = Fallbacks.INSTANCE
    }

    /**
     * Every table version starts at 0 inside a state holder of the given size, and
     * incrementTableVersions later replaces that array.
     */
    constructor(size: Int) : this(8, ArrayUtils.stateOf(IntArray(size)))

    /**
     * Kind 16 holds the platform ContentInfo builder, which setUri, setFlag, setExtras and build
     * all cast value to.
     */
    constructor(data: ClipData, source: Int) : this(16, ContentInfoCompat.newBuilder(data, source))

    override fun setUri(uri: Uri?) {
        ContentInfoCompat.setLinkUri(this.value as ContentInfo.Builder?, uri)
    }

    override fun onStateChanged(level: Int) {
    }

    /**
     * The platform ContentInfo is wrapped twice, so callers receive a ContentPayload rather than
     * the platform type.
     */
    override fun build(): ContentPayload {
        return ContentPayload(ContentWrapper((this.value as ContentInfo.Builder).build()))
    }

    /**
     * getAndAdd is atomic, so concurrent increments are never lost.
     */
    override fun increment() {
        (this.value as AtomicLong).getAndAdd(1L)
    }

    override fun onMenuClosed(menu: MenuBuilder?) {
    }

    /**
     * The allocation size is computed from the bitmap before the put, and the cache records it as
     * the entry's size.
     */
    override fun storeBitmap(key: CacheKey, bitmap: Bitmap, map: Map<*, *>?) {
        val size: Int = AdHelper.allocationSize(bitmap)
        (this.value as BitmapCache).put(key, bitmap, map, size)
    }

    override fun setFlag(flags: Int) {
        ContentInfoCompat.setFlags(this.value as ContentInfo.Builder?, flags)
    }

    override fun loadBitmap(key: CacheKey): CacheResult? {
        return null
    }

    fun viewToJson(view: View?): JSONObject {
        if (view == null) {
            // A null view yields an all-zero rectangle.
            return LocationJson.rect(0, 0, 0, 0)
        }

        val width = view.getWidth()
        val height = view.getHeight()
        // The array must hold at least two ints; kinds created through the Byte constructor
        // default to IntArray(2). The screen x and y are written into it in place, so the array is
        // reused across calls.
        val location = this.value as IntArray
        view.getLocationOnScreen(location)
        return LocationJson.rect(location[0], location[1], width, height)
    }

    /**
     * For example, a provider offset of 12 turns any non-position offset into a ShiftedOffset by
     * -12 around the original, while an AdOffsetPosition is never shifted.
     */
    fun wrapIfNeeded(offset: AdOffset): AdOffset {
        // Positions are returned as they are. Any other offset is shifted by the negative of the
        // provider's offset.
        if (offset is AdOffsetPosition) {
            return offset
        }

        return ShiftedOffset(
            -(this.value as OffsetProvider).offset(),
            offset
        )
    }

    override fun isActive(): Boolean {
        return true
    }

    /**
     * The selection is never consumed: every item gets false.
     */
    override fun onNavItemSelected(menu: MenuBuilder?, item: MenuItem): Boolean {
        this.value as NavigationView
        return false
    }

    fun loadClass(request: Request): ClassResult? {
        val classId = request.classId
        val packageFqName = classId.packageFqName()
        val relativeName = classId.relativeClassName().asString()
        // Nested classes use '$' in binary names, so "Outer.Inner" becomes "Outer$Inner" before
        // the package prefix is added.
        val nestedName = StringSplitter.replace('.', relativeName, '$')
        val className: String
        // A root package has no prefix, so the name stays without a leading dot.
        if (packageFqName.isRoot()) {
            className = nestedName
        } else {
            // For example, package a.b with relative name C.D gives the class name a.b.C$D.
            className = packageFqName.asString() + "." + nestedName
        }

        val loadedClass = ClassLoading.tryLoad(this.value as ClassLoader?, className)
        // An unloadable class gives null instead of an exception.
        return if (loadedClass != null) {
            ClassResult(loadedClass)
        } else {
            null
        }
    }

    @Throws(IOException::class)
    fun parseAnimation(
        context: Context,
        url: String,
        stream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): AnimationResult {
        val type = contentType ?: "application/json"
        val cache = this.value as DelegatingAdapter
        val format: CacheFormat
        val result: AnimationResult

        // Format is chosen from the content type first and the URL path without its query second.
        // A zip type or a .lottie path means ZIP, a gzip type or a .tgs path means GZIP, and
        // anything else is read as JSON. A null content type is treated as JSON.
        if (!type.contains("application/zip") && !type.contains("application/x-zip") && !type.contains(
                "application/x-zip-compressed"
            ) && !url.split("?")[0].endsWith(".lottie")
        ) {
            if (!type.contains("application/gzip") && !type.contains("application/x-gzip") && !url.split(
                    "?"
                )[0].endsWith(".tgs")
            ) {
                Logger.debug()
                format = CacheFormat.JSON
                // With a cache key, the stream is first written to a temp cache file and parsed
                // from that file. Without one, it is parsed directly and no file is written.
                result = if (cacheKey != null) {
                    // With a cache key, the temp file is still named from the URL, not from the
                    // key, so the key only decides whether caching happens at all.
                    val file = cache.writeTempCacheFile(url, stream, format)
                    AnimationParser.fromJsonStream(
                        FileInputStream(file.absolutePath),
                        url
                    )
                } else {
                    AnimationParser.fromJsonStream(stream, null)
                }
            } else {
                Logger.debug()
                format = CacheFormat.GZIP
                result = if (cacheKey != null) {
                    val file = cache.writeTempCacheFile(url, stream, format)
                    // The temp file keeps the gzip bytes as received, and GZIPInputStream
                    // decompresses them only while parsing.
                    AnimationParser.fromJsonStream(
                        GZIPInputStream(FileInputStream(file)),
                        url
                    )
                } else {
                    AnimationParser.fromJsonStream(GZIPInputStream(stream), null)
                }
            }
        } else {
            Logger.debug()
            format = CacheFormat.ZIP
            result = if (cacheKey != null) {
                val file = cache.writeTempCacheFile(url, stream, format)
                AnimationParser.fromZipStream(
                    context,
                    ZipInputStream(FileInputStream(file)),
                    url
                )
            } else {
                AnimationParser.fromZipStream(context, ZipInputStream(stream), null)
            }
        }

        // The temp file is promoted to its final name only when parsing produced a composition, so
        // a failed parse never leaves a final cache entry. A failed rename is logged, and the
        // result is still returned.
        if (cacheKey != null && result.composition != null) {
            // The temp path is recomputed from url and format rather than taken from the written
            // file. It matches only while the writer names its file with the same cacheFileName
            // arguments.
            val fileName = DelegatingAdapter.cacheFileName(url, format, true)
            val tempFile = File(cache.cacheDir(), fileName)
            // The final name is the temp path with ".temp" removed.
            val finalFile = File(tempFile.absolutePath.replace(".temp", ""))
            val renamed = tempFile.renameTo(finalFile)
            finalFile.toString()
            Logger.debug()
            if (!renamed) {
                Logger.warning(
                    "Unable to rename cache file " + tempFile.absolutePath + " to " + finalFile.absolutePath + "."
                )
            }
        }
        return result
    }

    /**
     * A failure completes the sink exceptionally and onSuccess completes it with the response, so
     * the sink is settled by whichever callback arrives.
     */
    override fun onFailure(call: ApiCall, throwable: Throwable) {
        (this.value as ResultSink).completeExceptionally(throwable)
    }

    /**
     * A missing video callback makes completion a no-op. The other MediaView events below are
     * ignored.
     */
    override fun onComplete(view: MediaView?) {
        val callback = (this.value as NativeAdHolder).callback
        if (callback != null) {
            callback.onVideoComplete()
        }
    }

    override fun onEnterFullscreen(view: MediaView?) {
    }

    override fun onExitFullscreen(view: MediaView?) {
    }

    override fun onFullscreenBackground(view: MediaView?) {
    }

    override fun onFullscreenForeground(view: MediaView?) {
    }

    override fun onPause(view: MediaView?) {
    }

    override fun onPlay(view: MediaView?) {
    }

    override fun onVolumeChange(view: MediaView?, volume: Float) {
    }

    override fun open(fileName: String): SupportDatabase {
        val helper = this.value as OpenHelper
        // A null database name means the helper is in-memory, so only ":memory:" is accepted.
        val databaseName = helper.databaseName
        if (databaseName == null) {
            if (fileName == ":memory:") {
                return SupportSqliteDb(helper.getWritableDatabase())
            }

            val message = TextFormat.concat(
                "This driver is configured to open an in-memory database but a file-based named '",
                fileName,
                "' was requested."
            )
            throw IllegalArgumentException(message.toString())
        } else if (databaseName != fileName && StringUtilsKt.substringAfterLast(
                '/',
                databaseName,
                databaseName
            ) != StringUtilsKt.substringAfterLast(
                '/',
                fileName,
                fileName
            )
        ) {
            // Names that differ as paths but share the part after the last '/' are accepted. For
            // example, a configured /data/db/app.db with a requested app.db opens the helper's
            // database, while other.db throws.
            val message =
                "This driver is configured to open a database named '" + helper.databaseName + "' but '" + fileName + "' was requested."
            throw IllegalArgumentException(message.toString())
        } else {
            // Both accepted paths return the helper's writable database, so the requested name
            // never selects a file by itself.
            return SupportSqliteDb(helper.getWritableDatabase())
        }
    }

    fun incrementTableVersions(tableIds: Set<Int>) {
        // An empty set returns at once, so the shared state is not rewritten when no table
        // changed.
        if (!tableIds.isEmpty()) {
            // Optimistic retry loop: each pass copies the current versions, bumps the entries
            // whose index is in tableIds, and publishes the copy only if no other writer swapped
            // the array in the meantime. For example, versions [3, 0, 7] with tableIds {0, 2}
            // become [4, 0, 8]. Ids at or beyond the array size are ignored.
            do {
                // The holder is read again on every pass, so a retry starts from the array that
                // the other writer published.
                val state = this.value as StateHolder
                val current = state.getValue()
                val versions = current as IntArray
                val size = versions.size
                val updated = IntArray(size)

                for (index in 0 until size) {
                    updated[index] = if (tableIds.contains(index)) versions[index] + 1 else versions[index]
                }
            } while (!state.compareAndSet(current, updated))
        }
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoCompat.setExtras(this.value as ContentInfo.Builder?, bundle)
    }

    fun hideView(view: View) {
        // The view is set to GONE only when it is attached, but the callback is notified in either
        // case.
        if (view.getParent() != null) {
            view.setVisibility(8)
        }

        (this.value as VisibilityCallback).onVisibilityChanged(0)
    }

    override fun onSuccess(call: ApiCall, response: ApiResponse) {
        (this.value as ResultSink).complete(response)
    }

    fun setProductList(list: ArrayList<ProductDetail>) {
        // An empty list is rejected before any type check.
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }

        val productTypes = java.util.HashSet<Any?>()
        // Products of type "play_pass_subs" are exempt from the same-type rule and may be mixed
        // with one other type.
        for (product in list) {
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }

        // For example, subs plus play_pass_subs leaves one type and passes, while subs plus inapp
        // leaves two and throws. A list of only play_pass_subs leaves none and also passes.
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        // value is replaced only after both checks pass, so a rejected call leaves the previous
        // list in place.
        this.value = zzai.zzj(list)
    }

    override fun zza(): Any? {
        when (this.kind) {
            // Kind 12 wraps another holder, so the context is read one level deeper and wrapped.
            12 -> return ContextWrapper(((this.value as TypedHolder).value as ProviderHolder).context)
            else -> return (this.value as ProviderHolder).context
        }
    }

    // Body of TypedHolder.requestIntegrityToken2 between the attempts guard and the listeners: the
    // Play Integrity requestIntegrityToken internals (replaced there by IntegrityManager.requestIntegrityToken).
    fun requestIntegrityToken2Internals(request: IntegrityRequest) {
        val service = (this.value as IntegrityClient).service
        val connector = service.connector
        val task: Task<*>
        // Every branch below produces a task, so the success and failure listeners at the end are
        // always attached exactly once. A missing connector yields a failed task with code -2.
        if (connector == null) {
            task = Tasks.forException<Any?>(IntegrityException(-2, null))
        } else {
            val context = service.context
            val logger = SignatureCheck.logger
            // Play Store version code; 0 when it is missing, disabled or not signed as expected
            var versionCode = 0
            try {
                // Flag 64 asks PackageManager for signatures, which the signature check below
                // reads. A missing Play Store package throws NameNotFoundException, which is
                // caught here.
                val packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 64)
                val applicationInfo = packageInfo.applicationInfo
                if (applicationInfo != null && applicationInfo.enabled && SignatureCheck.hasTrustedSignature(packageInfo.signatures)) {
                    versionCode = packageInfo.versionCode
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }

            // A zero version code also lands here. That covers a Play Store package that is
            // missing, disabled or fails the signature check, and all of them yield code -14.
            if (versionCode < 82380000) {
                task = Tasks.forException<Any?>(IntegrityException(-14, null))
            } else {
                var decodeError: IllegalArgumentException? = null
                // The nonce must decode as Base64 with the given flags. A decode failure is kept
                // as the cause of the -13 exception rather than thrown to the caller.
                val nonceBytes: ByteArray? = try {
                    // Flags 10 combine URL_SAFE and NO_WRAP, so the nonce must be URL-safe Base64.
                    Base64.decode(request.nonce, 10)
                } catch (e: IllegalArgumentException) {
                    decodeError = e
                    null
                }

                if (nonceBytes == null) {
                    task = Tasks.forException<Any?>(IntegrityException(-13, decodeError))
                } else {
                    service.logger.debug("requestIntegrityToken(%s)", *arrayOf<Any?>(request))
                    val source = TaskCompletionSource<Any?>()
                    // One TaskCompletionSource is passed to both the callback and the posted task,
                    // so both refer to the single task taken from it below.
                    val callback = IntegrityCallback(service, source, nonceBytes, source, request)
                    val postTask = PostTask(connector, source, source, callback)
                    // The request runs on the connector's handler thread. The caller only receives
                    // the task backed by the completion source.
                    connector.handler().post(postTask)
                    task = source.task
                }
            }
        }
    }
}
