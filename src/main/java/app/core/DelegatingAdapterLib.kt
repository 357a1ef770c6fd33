/*
 * Bundles many unrelated callbacks behind one class: every constructor stores a delegate object
 * and an integer kind, and each override casts the delegate to the type that override needs before
 * forwarding to it. Because of that cast, only the overrides that match the delegate passed in can
 * run without a ClassCastException. The kind value is read only by x, to choose between two inset
 * handlers. The companion builds the disk cache behind the Context constructor and the file names
 * used by the cache-file helpers.
 */
package app.core

import A2.q_2
import B8.o_2
import G9.S_2
import G9.h_2
import G9.n_2
import G9.t_2
import H7.F_2
import H7.J_2
import H7.Z_2
import H7.c0_2
import H7.f0_2
import H7.s0_2
import N7.p_2
import N7.u_2
import Q7.K_2
import Q7.L_2
import Q7.w_2
import R.A0_2
import R.C0_2
import R.Y_2
import R.v_2
import R3.f_2
import R3.g_2
import R4.D_2
import S1.b_2
import V2.l_2
import a7.j1_2
import ads.BannerAdHolder
import ads.RewardedAdHolder
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.os.ResultReceiver
import android.os.StatFs
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import api.ApiService
import b3.j
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.internal.play_billing.zzb
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity
import com.vungle.ads.E0_2
import com.vungle.ads.M
import com.vungle.ads.y_2
import com.vungle.mediation.VungleInterstitialAdapter
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import servers.ServerDaoImpl
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.Optional
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import k9.A_2
import k9.B_2
import k9.N_2
import org.json.JSONException
import org.json.JSONObject
import w.e_2

// Library-internal members of the R8-merged app.core.DelegatingAdapter (DataTransport runtime component,
// Play Integrity provider, Retrofit converter and await callback, Play Billing external-offer result,
// kotlin-reflect CreateKCallableVisitor / CopyBuilder, Vungle interstitial adapter, OMID output device,
// Lottie network cache, CoordinatorLayout insets, ReentrantLock, Picasso OkHttp3 downloader), moved here
// unchanged. Left out of the build: they stand for library code that the real libraries already run.
open class DelegatingAdapterLib : o_2, v_2, u_2, h_2, n_2, N7.n_2, M8.a_2, g_2, BannerAdEventListener,
    RewardedAdEventListener, e.b_2, M, j1_2 {

    /**
     * Read only by x: 2 selects the CoordinatorLayout branch, and any other value selects the H3.i
     * branch.
     */
    @JvmField
    val kind: Int

    /**
     * Each method casts this to its own expected type, so it must match the overrides that will be
     * called on the instance.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(container: F_2) : this(container, 9)

    constructor(executor: Executor) : this(executor, 29)

    /**
     * Stores the cache object built from the context, not the context itself, so methods that cast
     * the delegate to Context will fail on instances made this way.
     */
    constructor(context: Context) : this(buildCache(context), 18)

    constructor(lock: ReentrantLock) : this(lock, 1)

    open fun buildRuntimeComponent(): l_2 {
        // A missing context is caught here, before any wiring, and throws an IllegalStateException
        // whose message names android.content.Context.
        val context = delegate as Context?
        if (context == null) {
            throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        }
        val component = l_2()
        component.b = X2.a_2.a(V2.n_2.a)
        val contextFactory = W2.f_2(context, 3)
        component.c = contextFactory
        val wrappedFactory = W2.f_2(contextFactory, 0)
        component.d = X2.a_2.a(W2.h_2(contextFactory, wrappedFactory, 0))
        val baseFactory = component.c
        component.e = W2.f_2(baseFactory, 2)
        val innerProvider = X2.a_2.a(W2.f_2(baseFactory, 1))
        val derivedFactory = component.e
        // The same sharedProvider value is passed to the scheduler, the worker, the jobs object
        // and the initializer below, so all four are built on one shared instance.
        val sharedProvider = X2.a_2.a(W2.h_2(derivedFactory, innerProvider, 1))
        component.f = sharedProvider
        val config = a3.d_2()
        val factory = component.c
        val scheduler = V2.v_2(factory, sharedProvider, config, 1)
        val firstProvider = component.b
        val secondProvider = component.d
        val worker = a3.b_2(firstProvider, secondProvider, scheduler, sharedProvider, sharedProvider)
        val jobs = j(factory, secondProvider, sharedProvider, scheduler, firstProvider, sharedProvider, sharedProvider)
        val initializer = b3.l_2(firstProvider, sharedProvider, scheduler, sharedProvider)
        // The last slot, g, is built from the worker, jobs and initializer, so it has to be
        // assigned after all three exist.
        component.g = X2.a_2.a(V2.v_2(worker, jobs, initializer, 0))
        return component
    }

    override fun a(): Any {
        val provided = (delegate as f_2).a()
        return O3.c_2(provided as O3.f_2)
    }

    override fun convert(value: Any?): Any? {
        // Wraps a null converted value in an empty Optional instead of returning null.
        return Optional.ofNullable((delegate as n_2).convert(value as N_2))
    }

    override fun b(value: Any?) {
        val result = value as e.a_2
        val activity = delegate as ProxyBillingActivityV2
        val data: Intent? = result.c
        // The billing response code is taken from the result Intent, and a null Intent is passed
        // straight to zzb.zze.
        val responseCode = zzb.zze(data, "ProxyBillingActivityV2").a
        val receiver: ResultReceiver? = activity.f
        if (receiver != null) {
            // The receiver gets the response code even when the dialog failed; the extras are null
            // when no Intent came back.
            receiver.send(responseCode, if (data == null) null else data.extras)
        }
        val resultCode = result.b
        // Only logs on failure: -1 is Activity.RESULT_OK, so anything other than an OK result with
        // billing code 0 is written to the log.
        if (resultCode != -1 || responseCode != 0) {
            zzb.zzk("ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode)
        }
        // Finishes the proxy activity on every path, successful or not.
        activity.finish()
    }

    /**
     * Every builder step from here to y ignores its argument and returns the same object, so only
     * build has any effect.
     */
    override fun a(parameters: List<*>): u_2 = this

    override fun B(): u_2 = this

    override fun build(): N7.v_2 = delegate as E8.b_2

    override fun c(copyKind: N7.c_2?): u_2 = this

    override fun d(): u_2 = this

    override fun e(): u_2 = this

    override fun g(value: w_2?): u_2 = this

    override fun h(): u_2 = this

    override fun j(visibility: p_2): u_2 = this

    override fun k(owner: N7.f_2): u_2 = this

    override fun n(type: C8.A_2): u_2 = this

    override fun p(modality: N7.A_2): u_2 = this

    override fun q(): u_2 = this

    override fun r(additionalAnnotations: O7.h_2): u_2 = this

    override fun s(): u_2 = this

    override fun u(parameters: List<*>): u_2 = this

    override fun y(name: l8.f_2): u_2 = this

    override fun onAdLeftApplication(ad: y_2?) {
        val adapter = delegate as VungleInterstitialAdapter
        // Each Vungle callback checks the adapter's listener for null before forwarding, so events
        // that arrive before a listener is attached are dropped.
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLeftApplication(adapter)
        }
    }

    /**
     * A playback failure is only logged and is not forwarded to the listener, unlike a load
     * failure.
     */
    override fun onAdFailedToPlay(ad: y_2?, error: E0_2?) {
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
    }

    override fun onAdClicked(ad: y_2?) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClicked(adapter)
        }
    }

    override fun onAdFailedToLoad(ad: y_2?, error: E0_2?) {
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdFailedToLoad(adapter, adError)
        }
    }

    override fun onAdLoaded(ad: y_2?) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLoaded(adapter)
        }
    }

    override fun onAdImpression(ad: y_2?) {
    }

    override fun onAdStart(ad: y_2?) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdOpened(adapter)
        }
    }

    override fun onAdEnd(ad: y_2?) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClosed(adapter)
        }
    }

    override fun l(current: Any?): Iterable<*> {
        val descriptor = current as N7.f_2
        val owner = delegate as M7.p_2
        // Walks the direct supertypes of the descriptor and keeps the scope of each one whose
        // declaration is a class descriptor for which owner.f returns non-null.
        val supertypes = descriptor.p().h()
        val arrayList = ArrayList<a8.i>()
        for (supertype in supertypes as Iterable<C8.A_2>) {
            val declarationDescriptor = supertype.u0().g()
            val original = if (declarationDescriptor != null) declarationDescriptor.a() else null
            val classDescriptor = original as? N7.f_2
            val scope = if (classDescriptor != null) owner.f(classDescriptor) else null
            if (scope != null) {
                arrayList.add(scope)
            }
        }
        return arrayList
    }

    override fun f(descriptor: L_2, data: Any?): Any = m(descriptor, data)

    /**
     * f, v and A all route here, so each of those descriptor kinds becomes an H7.H_2 built on the
     * same F_2 container.
     */
    override fun m(descriptor: N7.v_2, data: Any?): Any = H7.H_2(delegate as F_2, descriptor)

    override fun t(): Any = delegate as Executor

    override fun v(descriptor: Q7.M, data: Any?): Any = m(descriptor, data)

    override fun A(descriptor: Q7.k_2, data: Any?): Any = m(descriptor, data)

    override fun i(descriptor: K_2, data: Any?): Any {
        val isAnnotationConstructor = descriptor.h
        // how many of the two accessor fields are present (0, 1 or 2)
        val flagsToCheckCount = (if (descriptor.v != null) 1 else 0) + (if (descriptor.w != null) 1 else 0)
        // Six types can be returned, chosen by flag h and by how many of v and w are set. For
        // example, h false with only v set gives a count of 1, so c0_2 is returned.
        if (isAnnotationConstructor) {
            return when (flagsToCheckCount) {
                0 ->
                    J_2(delegate as F_2, descriptor)
                1 ->
                    H7.L_2(delegate as F_2, descriptor)
                2 ->
                    H7.N_2(delegate as F_2, descriptor)
                else -> throw s0_2("Unsupported property: $descriptor")
            }
        }
        return when (flagsToCheckCount) {
            0 ->
                Z_2(delegate as F_2, descriptor)
            1 ->
                c0_2(delegate as F_2, descriptor)
            2 ->
                f0_2(delegate as F_2, descriptor)
            else -> throw s0_2("Unsupported property: $descriptor")
        }
    }

    open fun buildOutputDeviceState(view: View): JSONObject {
        var noOutputDevice = false
        val state = I4.b_2.a(0, 0, 0, 0)
        val uiModeManager: UiModeManager? = E7.H_2.a
        // mode type 4 is the television UI mode
        val deviceType = if (uiModeManager != null && uiModeManager.currentModeType == 4) K3.b_2.b else 2
        when (I4.a_2.a[e_2.d(deviceType)]) {
            // noOutputDevice becomes true only when the lookup table maps the device type to 1;
            // every other entry leaves it false.
            1 -> noOutputDevice = true
            else -> {
            }
        }
        try {
            // If put throws, the error is logged and the object is still returned, without the
            // key.
            state.put("noOutputDevice", noOutputDevice)
            return state
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
            return state
        }
    }

    open fun findCachedFile(file: String): File? {
        // Looks for a finished (non-temp) file in the order JSON, ZIP, GZIP, and returns the first
        // that exists or null if none does.
        var file2 = File(getLottieCacheDir(), cacheFileName(file, b_2.JSON, false))
        val exists = file2.exists()
        if (exists) {
            return file2
        }
        file2 = File(getLottieCacheDir(), cacheFileName(file, b_2.ZIP, false))
        val exists2 = file2.exists()
        if (exists2) {
            return file2
        }
        file2 = File(getLottieCacheDir(), cacheFileName(file, b_2.GZIP, false))
        return if (file2.exists()) file2 else null;
    }

    open fun getLottieCacheDir(): File {
        val file = File(((delegate as A6.a_2).c as Context).cacheDir, "lottie_network_cache")
        val isFile = file.isFile
        // A plain file at the directory's path is deleted first, because mkdirs cannot create the
        // directory over an existing file.
        if (isFile) {
            file.delete()
        }
        val exists = file.exists()
        if (!exists) {
            file.mkdirs()
        }
        return file
    }

    @Throws(IOException::class)
    open fun writeCacheFile(file: String, input: InputStream, extension: b_2): File {
        // Writes to the temp-suffixed name, so findCachedFile, which looks only for non-temp
        // names, will not return this file.
        val fileName = cacheFileName(file, extension, true)
        val cacheFile = File(getLottieCacheDir(), fileName)
        try {
            val outputStream: OutputStream = FileOutputStream(cacheFile)
            try {
                // Copies the stream in 1024-byte chunks until read returns -1, then flushes.
                val buffer = ByteArray(1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    outputStream.write(buffer, 0, read)
                }
                outputStream.flush()
            } finally {
                outputStream.close()
            }
        } finally {
            // The input stream is closed even when opening or writing the output file throws.
            input.close()
        }
        return cacheFile
    }

    override fun o(call: G9.e_2, t: Throwable) {
        // The failure is wrapped with Y1.a_2.x, so the awaiting coroutine resumes with that value
        // rather than with a body.
        val failure = Y1.a_2.x(t)
        (delegate as R8.l_2).resumeWith(failure)
    }

    override fun w(call: G9.e_2, response: S_2) {
        // Only a successful status goes on to read the body; any other response resumes with
        // D1.e_2(response).
        val successful = response.a.h()
        val continuation = delegate as R8.l_2
        if (successful) {
            val body = response.b
            // A successful response with a null body is still a failure: the message names the
            // ApiService method, taken from the request's t_2 tag.
            if (body == null) {
                val request = call.E()
                val invocation = t_2::class.java.cast(request.e[t_2::class.java])!!
                continuation.resumeWith(Y1.a_2.x(k7.e_2("Response from " + ApiService::class.java.name + "." + invocation.b.name
                        + " was null but response body type was declared as non-null")))
                return
            }
            continuation.resumeWith(body)
            return
        }
        continuation.resumeWith(Y1.a_2.x(D1.e_2(response)))
    }

    override fun x(view: View, insets: C0_2): C0_2 {
        when (kind) {
            2 -> {
                val layout = delegate as CoordinatorLayout
                // Does nothing when the insets equal the ones already stored, so a repeated
                // dispatch does not trigger another layout.
                if (!Objects.equals(layout.o, insets)) {
                    layout.o = insets
                    val sysWindowInsetTop = insets.d() > 0
                    layout.p = sysWindowInsetTop
                    // The layout skips drawing only when there is no top inset and no background
                    // to draw.
                    layout.setWillNotDraw(!sysWindowInsetTop && layout.getBackground() == null)
                    val insetsImpl: A0_2 = insets.a
                    if (!insetsImpl.m()) {
                        val childCount = layout.getChildCount()
                        for (index in 0 until childCount) {
                            val childAt = layout.getChildAt(index)
                            val viewMap = Y_2.a
                            if (childAt.getFitsSystemWindows()) {
                                val layoutParams = childAt.layoutParams as D.e_2
                                val behavior = layoutParams.a
                                if (behavior != null && insetsImpl.m()) {
                                    break
                                }
                            }
                        }
                    }
                    layout.requestLayout()
                }
                return insets
            }
            else -> {
                val target = delegate as H3.i
                // Copies three inset values into the target's fields and then calls e.
                target.l = insets.a()
                target.m = insets.b()
                target.n = insets.c()
                target.e()
                return insets
            }
        }
    }

    override fun lock() {
        (delegate as ReentrantLock).lock()
    }

    override fun unlock() {
        (delegate as ReentrantLock).unlock()
    }

    override fun z(value: Any?) {}

    companion object {
        private fun buildCache(context: Context): B_2 {
            val defaults = D_2.a
            val file = File(context.applicationContext.cacheDir, "picasso-cache")
            // Creates the cache directory if needed before StatFs reads the volume it is on.
            if (!file.exists()) {
                file.mkdirs()
            }

            val length = try {
                val statFs = StatFs(file.absolutePath)
                // Sizes the cache at one fiftieth of the volume. For example, a 100000000-byte
                // volume gives 2000000, and a 64000000000-byte volume gives 1280000000.
                statFs.blockCountLong * statFs.blockSizeLong / 50L
            } catch (e: IllegalArgumentException) {
                // When StatFs rejects the path, 5242880 is used instead.
                5242880L
            }

            return B_2(
                A_2().apply {
                    // Clamps the size to between 5242880 and 52428800 bytes: 2000000 is raised to
                    // 5242880, and 1280000000 is lowered to 52428800.
                    k = k9.f_2(file, Math.max(
                        Math.min(length, 52428800L),
                        5242880L
                    ))
                }
            );
        }

        @JvmStatic
        fun cacheFileName(file: String, extension: b_2, temp: Boolean): String {
            // The temp flag inserts ".temp" before the extension's b suffix.
            val andTemp = if (!temp) extension.b
            else ".temp" + extension.b
            val sanitizedFile = file.replace(Regex("\\W+"), "");

            // The whole name must fit within 242 characters minus the suffix, since the sanitized
            // key shares that limit with the suffix.
            val fileSystemSafeMaxLength = 242 - andTemp.length;
            if (sanitizedFile.length > fileSystemSafeMaxLength) {
                val generatedFileName = try {
                    // Keys that are too long are replaced by their MD5 digest as 32 lowercase hex
                    // characters, so long keys that share a prefix still get different names.
                    val digest = MessageDigest.getInstance("MD5");

                    with(digest.digest(sanitizedFile.toByteArray())) {
                        joinToString("") { "%02x".format(it) }
                    }.toString();
                } catch (e: NoSuchAlgorithmException) {
                    // If MD5 is unavailable, the key is cut to the allowed length instead, so two
                    // long keys with the same start share a name.
                    sanitizedFile.substring(0, fileSystemSafeMaxLength)
                };

                return q_2.h("lottie_cache_", generatedFileName, andTemp);
            }

            val uwuw = "lottie_cache_";
            return q_2.h(uwuw, sanitizedFile, andTemp);
        }
    }
}
