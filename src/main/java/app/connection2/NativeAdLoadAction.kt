/*
 * Requests a native ad from Google Mobile Ads for the given activity and reports through
 * AdHolder.callback whether an ad is available. The checks run in a fixed order, each before any
 * request is made: premium users get false, an ad already held gets true, and an empty ad unit ID
 * or no network gives false. Only when none of these apply and no load is in progress does it mark
 * loading and start the request. Results go to CallbackAdapter(28) and NativeAdListener(0).
 */
package app.connection2

import app.ads.CallbackAdapter
import app.config.AdConfig
import prefs.AppPreferences
import androidx.fragment.app.FragmentActivity
import app.ads.AdHolder
import app.ads.NativeAdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class NativeAdLoadAction(private val activity: FragmentActivity) {
    fun run() {
        val nativeAdId = AdConfig.nativeAdId
        // The !! throws if AppPreferences.prefs has not been set when run is called.
        val premiumUser = AppPreferences.prefs!!.getBoolean("premium_user", false)
        if (premiumUser) {
            AdHolder.callback?.invoke(false)
            return
        }
        if (AdHolder.ad != null) {
            AdHolder.callback?.invoke(true)
            return
        }
        // An empty ad unit ID or a failed ViewUtils.isNetworkAvailable check reports false.
        if (nativeAdId.isEmpty() || !ViewUtils.isNetworkAvailable(activity)) {
            AdHolder.callback?.invoke(false)
            return
        }
        // While a load is marked in progress, a second call returns without invoking the callback.
        if (AdHolder.loading) return
        AdHolder.loading = true
        val adLoader = AdLoader.Builder(activity, nativeAdId)
            .apply {
                forNativeAd(CallbackAdapter(28))

                withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .build()
                )
            }
            .withAdListener(NativeAdListener(0))
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
