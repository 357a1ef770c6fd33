package app.ads

import android.app.Activity
import app.ui.languages.LanguageCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import prefs.AppPreferences

object NativeAdLoader2 {
    var nativeAd: NativeAd? = null
    var loading = false
    var callback: LanguageCallback? = null

    // The names the language screen (as NativeAdLoader) and the splash steps use.
    var adLoadCallback: LanguageCallback? get() = callback; set(v) { callback = v }
    fun load(activity: Activity, adUnitId: String) = loadNativeAd(activity, adUnitId)

    /**
     * Each early exit reports to callback: premium users get false, an ad already held gets true,
     * and an empty unit id or a failed ViewUtils.isNetworkAvailable check gets false. A load already in flight returns
     * with no callback at all.
     */
    fun loadNativeAd(activity: Activity, adUnitId: String) {
        // Throws if AppPreferences.prefs has not been set before the first load.
        val prefs = AppPreferences.prefs!!
        val isPremium = prefs.getBoolean("premium_user", false)

        if (isPremium) {
            callback?.invoke(false)
            return
        }

        if (nativeAd != null) {
            callback?.invoke(true)
            return
        }

        if (adUnitId.isEmpty() || !ViewUtils.isNetworkAvailable(activity)) {
            callback?.invoke(false)
            return
        }

        if (loading) return
        // Set before building the request so a second call during the load returns early instead
        // of starting a duplicate request.
        loading = true

        val builder = AdLoader.Builder(activity, adUnitId)
            .forNativeAd(CallbackAdapter(0))

        builder.withNativeAdOptions(
            NativeAdOptions.Builder()
                .setVideoOptions(
                    VideoOptions.Builder()
                        .setStartMuted(true)
                        .build()
                )
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build()
        )

        val listener = NativeAdListener(1)

        val adLoader = builder
            .withAdListener(listener)
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }
}
