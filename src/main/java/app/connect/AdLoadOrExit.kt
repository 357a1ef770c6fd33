/*
 * Either closes the app's task or, in mode 0, starts preloading a native exit ad from one of two
 * ad networks, chosen by the stored "isRussian" flag. Both paths read "premium_user" from shared
 * preferences. They share state through singleton holders: NativeAdHolder2 and NativeAdLoader2 for
 * Yandex, ExitNativeState for Google. Results reach the caller only through callbacks. On the
 * Yandex side an ad already loaded ends the call with no callback, and on the Google side so does
 * a load already under way.
 */
package app.connect

import app.ads.CallbackAdapter
import prefs.AppPreferences
import app.config.AdConfig
import app.billing.DispatchFunction
import app.ads.ExitNativeState
import app.ads.MixedAdListener
import app.ads.NativeAdHolder2
import app.ads.NativeAdLoader2
import app.ads.handler.AdEventHandler
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * Runs as a no-argument function so it can be handed to code that takes a Function0. Any nonzero
 * mode exits, and mode 0 loads an ad.
 */
class AdLoadOrExit(val activity: FragmentActivity, val mode: Int) : Function0<Unit> {

    override fun invoke() {
        val activity = this.activity
        if (mode != 0) {
            // finishAffinity closes this activity and every activity below it in the same task.
            activity.finishAffinity()
        } else {
            val sharedPreferences = AppPreferences.sharedPreferences
            val isRussian = if (sharedPreferences != null) {
                // A missing preferences object counts as false, so the Google path is the default.
                sharedPreferences.getBoolean("isRussian", false)
            } else {
                false
            }
            if (isRussian == true) {
                val adUnitId = activity.getString(R.string.connect_native_ad_unit)
                val prefs = AppPreferences.sharedPreferences
                val isPremium = if (prefs != null) {
                    prefs.getBoolean("premium_user", false)
                } else {
                    null
                }
                // Premium users get no ad: the shared NativeAdLoader2 callback, if one is set, is
                // told false and nothing is requested.
                if (isPremium!!) {
                    val callback = NativeAdLoader2.callback
                    if (callback != null) {
                        callback.invoke(false)
                    }
                } else {
                    val isLoaded = NativeAdHolder2.loaded
                    // Only when no ad is held yet; if one is already loaded the call ends here
                    // without notifying any callback.
                    if (isLoaded == false) {
                        // The loading flag is raised before the request is made; nothing in this
                        // method clears it again.
                        NativeAdLoader2.loading = true
                        val context = activity
                        val nativeAdLoader = NativeAdLoader(context)
                        val handler = AdEventHandler(21)
                        nativeAdLoader.setNativeAdLoadListener(handler)
                        // The request is started through the reference stored in the holder, so
                        // the holder keeps the loader that is in use.
                        NativeAdHolder2.loader = nativeAdLoader
                        val config = NativeAdRequestConfiguration.Builder(adUnitId).build()
                        val loader = NativeAdHolder2.loader
                        if (loader != null) {
                            loader.loadAd(config)
                        }
                    }
                }
            } else {
                val adUnitId = AdConfig.exitNativeAdId
                // Every outcome of the Google path goes to this one DispatchFunction, both the
                // immediate answers below and the later result passed through MixedAdListener.
                val callback = DispatchFunction(16)
                val prefs = AppPreferences.sharedPreferences
                val isPremium = if (prefs != null) {
                    prefs.getBoolean("premium_user", false)
                } else {
                    null
                }
                if (isPremium!!) {
                    callback.invoke(false)
                } else {
                    // A cached ad answers true at once without a new request.
                    val nativeAd = ExitNativeState.nativeAd
                    if (nativeAd != null) {
                        callback.invoke(true)
                    } else {
                        // An empty ad unit id means no ad is configured, which is reported as
                        // false.
                        if (adUnitId.length == 0) {
                            callback.invoke(false)
                        } else {
                            val isNetworkAvailable = ViewUtils.isNetworkAvailable(activity)
                            if (isNetworkAvailable) {
                                val isLoading = ExitNativeState.loading
                                // A load already under way is not duplicated, and the call then
                                // returns without invoking the callback.
                                if (isLoading == false) {
                                    ExitNativeState.loading = true
                                    val context = activity
                                    val adLoader = AdLoader.Builder(context, adUnitId)
                                    // The native ad itself goes to CallbackAdapter, while
                                    // MixedAdListener, handed the same callback, receives the load
                                    // events.
                                    adLoader.forNativeAd(CallbackAdapter(29))
                                    val options = NativeAdOptions.Builder().build()
                                    adLoader.withNativeAdOptions(options)
                                    val adListener = MixedAdListener(callback, 4)
                                    val builtLoader = adLoader.withAdListener(adListener).build()
                                    val loadAdRequest = AdRequest.Builder().build()
                                    builtLoader.loadAd(loadAdRequest)
                                }
                            } else {
                                callback.invoke(false)
                            }
                        }
                    }
                }
            }
        }
    }
}
