/*
 * Gathers several roles in one class, chosen by the constructor used and by what it stores in
 * value: a Yandex interstitial and banner ad listener, an SQLite statement binder for ServerEntity
 * rows, a Gson list serializer and a Play Integrity token requester. Each role method casts value
 * to the type it needs, so it works only on an instance built with that content. The ad callbacks
 * share state through the InterstitialAdHolder and BannerAdHolder objects. They clear the
 * interstitial once it closes and report banner load results through the stored load callback.
 */
package app.core

import ads.BannerAdHolder
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.SQLiteStatement
import app.ads.InterstitialAds as InterstitialAdHolder
import app.callbacks.SwitchingCallback as SuccessAdapter
import app.crash.CallbackHolder as FailureHandler
import app.crash.FunctionAdapter
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import servers.ServerDaoImpl
import shared.IntegrityManagerState
import java.io.IOException
import java.io.StringWriter
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/**
 * Shared holder whose behaviour depends on [kind]; [value] keeps the state used by that kind.
 */
class TypedHolder private constructor(
    @JvmField val kind: Int,
    @JvmField var value: Any?
) : InterstitialAdEventListener, BannerAdEventListener {
    /**
     * Single cached holder, replaced whenever a different UUID is requested.
     */
    companion object {
        @JvmField
        var cachedInstance: TypedHolder? = null

        @JvmStatic
        fun forUuid(uuid: UUID): TypedHolder {
            val current = cachedInstance
            // The cached holder is reused only while it wraps an equal UUID, so alternating
            // between two UUIDs builds a new holder on every call.
            if (current == null || current.value as UUID != uuid) {
                cachedInstance = TypedHolder(uuid, 23)
            }
            return cachedInstance!!
        }
    }

    /**
     * The marker byte only selects this overload. Kind 14 gets an empty HashSet, 27 a Gson, 29 an
     * AtomicLong at zero, and any other kind a two-element IntArray of zeros.
     */
    constructor(marker: Byte, kind: Int) : this(kind, null) {
        when (kind) {
            14 -> this.value = java.util.HashSet<Any?>()
            27 -> this.value = Gson()
            29 -> this.value = AtomicLong()
            else -> this.value = IntArray(2)
        }
    }

    /**
     * The marker char only selects this overload; value stays null.
     */
    constructor(marker: Char, kind: Int) : this(kind, null)

    /**
     * Stores content unchanged under the given kind.
     */
    constructor(content: Any?, kind: Int) : this(kind, content)

    /**
     * Always uses kind 5 with the list as value.
     */
    constructor(translators: List<*>) : this(5, translators)

    /**
     * The Play Integrity client; the library keeps one manager per process itself.
     */
    constructor(context: Context, kind: Int) : this(kind, IntegrityManagerFactory.create(context))

    /**
     * Always uses kind 19 with the class loader as value.
     */
    constructor(classLoader: ClassLoader) : this(19, classLoader)

    /** The Yandex banner listener of a screen; the activity is checked when the banner loads. */
    constructor(activity: FragmentActivity, kind: Int) : this(kind, activity)

    private fun clearCache() {
    }

    private fun releaseResources() {
    }

    /**
     * The statement must have 25 placeholders in this order, because the id is bound both first
     * and again as parameter 25. Item must be a ServerEntity and value a ServerDaoImpl, otherwise
     * the casts throw ClassCastException.
     */
    fun bindServerEntity(statement: SQLiteStatement, item: Any?) {
        val entity = item as ServerEntity
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.countryName)
        statement.bindText(3, entity.cityName)
        statement.bindText(4, entity.flag)
        statement.bindText(5, entity.timeZone)
        statement.bindText(6, entity.lat)
        statement.bindText(7, entity.lng)
        statement.bindText(8, entity.ipaddress)
        statement.bindText(9, entity.protocol)
        statement.bindText(10, entity.serverContent)
        statement.bindText(11, entity.type)
        statement.bindText(12, entity.username)
        statement.bindText(13, entity.password)
        statement.bindText(14, entity.serverType)
        statement.bindLong(15, entity.ping.toLong())
        statement.bindText(16, entity.domain)
        statement.bindText(17, entity.port)
        statement.bindText(18, entity.encryptionMethod)
        // The shadowsocksCountries collection is stored as text produced by the DAO's converters.
        statement.bindText(19, (this.value as ServerDaoImpl).converters.countriesToJson(entity.shadowsocksCountries))
        val totalUsers = entity.totalUsers
        // Nullable counts are bound as SQL NULL rather than 0, so a missing value stays
        // distinguishable.
        if (totalUsers == null) statement.bindNull(20) else statement.bindLong(
            20,
            totalUsers.toLong()
        )

        val allowedUsers = entity.allowedUsers
        if (allowedUsers == null) statement.bindNull(21) else statement.bindLong(
            21,
            allowedUsers.toLong()
        )

        val remoteId = entity.remoteId
        if (remoteId == null) statement.bindNull(22) else statement.bindText(22, remoteId)
        // Speed and CPU usage are bound as doubles without any null check.
        statement.bindDouble(23, entity.serverSpeed)
        statement.bindDouble(24, entity.cpuUsage)
        statement.bindLong(25, entity.id.toLong())
    }

    override fun onAdClicked() {
        val currentKind = this.kind
    }

    /**
     * Reports true to the function stored in value, then detaches this listener from the shared
     * interstitial and clears it so the holder no longer points at the dismissed ad.
     */
    override fun onAdDismissed() {
        (this.value as (Boolean) -> Unit).invoke(true)
        val ad = InterstitialAdHolder.interstitialAd
        if (ad != null) {
            ad.setAdEventListener(null)
        }

        InterstitialAdHolder.interstitialAd = null
    }

    /**
     * Clears the loading flag first, then tells the waiting callback, if any, that the banner
     * failed to load.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        BannerAdHolder.isLoading = false
        val callback = BannerAdHolder.loadCallback
        if (callback != null) {
            callback.invoke(false)
        }

        error.description
    }

    /**
     * Same cleanup as dismissal, but reports false to the stored function.
     */
    override fun onAdFailedToShow(adError: AdError) {
        (this.value as (Boolean) -> Unit).invoke(false)
        val ad = InterstitialAdHolder.interstitialAd
        if (ad != null) {
            ad.setAdEventListener(null)
        }

        InterstitialAdHolder.interstitialAd = null
    }

    override fun onAdImpression(data: ImpressionData?) {
    }

    /**
     * After reporting success, destroys the shared banner view if the activity stored in value was
     * already destroyed, so a banner that finishes loading after its screen closed is released.
     */
    override fun onAdLoaded() {
        BannerAdHolder.isLoading = false
        val callback = BannerAdHolder.loadCallback
        if (callback != null) {
            callback.invoke(true)
        }

        if ((this.value as FragmentActivity).isDestroyed()) {
            val bannerView = BannerAdHolder.bannerView
            if (bannerView != null) {
                bannerView.destroy()
            }
        }
    }

    override fun onAdShown() {
    }

    /**
     * Marks that the banner has recorded an impression.
     */
    override fun onImpression(data: ImpressionData?) {
        BannerAdHolder.impressionRecorded = true
    }

    override fun onLeftApplication() {
    }

    override fun onReturnedToApplication() {
    }

    /**
     * Serializes with the Gson stored in value, so the holder must have been built with kind 27 or
     * with a Gson as content.
     */
    fun toJson2(list: List<*>?): String {
        val converter = this.value as Gson
        val json: String

        // A null list is written as a JSON null literal through a writer. IO failures surface as
        // JsonIOException.
        if (list == null) {
            val writer = StringWriter()

            try {
                converter.toJson(JsonNull.INSTANCE, converter.newJsonWriter(writer))
            } catch (e: IOException) {
                throw JsonIOException(e)
            }

            json = writer.toString()
        } else {
            // A non-null list is written using its runtime class; for example, an ArrayList
            // holding "a" and "b" gives ["a","b"].
            json = converter.toJson(list, list.javaClass)
        }

        return json
    }

    /**
     * Sends a token request to the IntegrityManager stored in value. Success goes to callbacks,
     * wrapped in a FunctionAdapter and then a SuccessAdapter of kind 4. Failure goes to a
     * FailureHandler that keeps this holder, onError, the request and callbacks.
     */
    fun requestIntegrityToken2(
        request: IntegrityTokenRequest,
        callbacks: FunctionAdapter,
        onError: (String) -> Unit
    ) {
        // With attempts at 3 the request still runs. At 4 or more it marks the shared state as
        // failed, reports the message and never calls the manager.
        if (IntegrityManagerState.attempts > 3) {
            IntegrityManagerState.failed = true
            onError.invoke("Integrity check failed after 3 attempts.")
            return
        }

        val task: Task<*> = (this.value as IntegrityManager).requestIntegrityToken(request)

        val successCallback = FunctionAdapter(callbacks, 0)
        task.addOnSuccessListener(SuccessAdapter(successCallback, 4)).addOnFailureListener(
            FailureHandler(
                this,
                onError,
                request,
                callbacks
            )
        )
    }

}
