/*
 * Routes native ad load events to the holder picked by kind: 0 AdHolder, 1 NativeAdLoader2, 2
 * GoogleAdHolder, 4 NativeAdHolder, and any other value, including 3, NativeAdBinder. On load, it
 * sets the holder's loading or loaded flag to false and sends true to its callback. On failure, it
 * destroys and nulls the holder's native ad, sets the same flag to false and sends false. Only
 * kind 2 records an impression.
 */
package app.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

// One listener for several native ad slots; kind selects the slot.
class NativeAdListener(val kind: Int) : AdListener() {
    /**
     * Only flags and callbacks change on load. In this class, nativeAd fields are only destroyed
     * or cleared, never assigned a loaded ad.
     */
    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                super.onAdLoaded()
                AdHolder.loading = false
                AdHolder.callback?.invoke(true)
            }
            1 -> {
                super.onAdLoaded()
                NativeAdLoader2.loading = false
                NativeAdLoader2.callback?.invoke(true)
            }
            2 -> {
                super.onAdLoaded()
                GoogleAdHolder.loading = false
                GoogleAdHolder.callback?.invoke(true)
            }
            4 -> {
                super.onAdLoaded()
                NativeAdHolder.loading = false
                NativeAdHolder.callback?.invoke(true)
            }
            else -> {
                super.onAdLoaded()
                NativeAdBinder.loaded = false
                NativeAdBinder.adCallback?.invoke(true)
            }
        }
    }
    /**
     * Each failure branch destroys the native ad before dropping it, then sets the flag to false
     * before invoking the callback. Code run from the callback therefore already sees the holder
     * as idle and empty.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(adError)
                AdHolder.nativeAd?.destroy()
                AdHolder.nativeAd = null
                AdHolder.loading = false
                AdHolder.callback?.invoke(false)
            }
            1 -> {
                super.onAdFailedToLoad(adError)

                // Clean up and notify failure
                NativeAdLoader2.nativeAd?.destroy()
                NativeAdLoader2.nativeAd = null
                NativeAdLoader2.loading = false
                NativeAdLoader2.callback?.invoke(false)
            }
            2 -> {
                super.onAdFailedToLoad(adError)
                // Clean up and notify failure
                GoogleAdHolder.nativeAd?.destroy()
                GoogleAdHolder.nativeAd = null
                GoogleAdHolder.loading = false
                GoogleAdHolder.callback?.invoke(false)
            }
            4 -> {
                super.onAdFailedToLoad(adError)
                NativeAdHolder.nativeAd?.destroy()
                NativeAdHolder.nativeAd = null
                NativeAdHolder.loading = false
                NativeAdHolder.callback?.invoke(false)
            }
            else -> {
                super.onAdFailedToLoad(adError)
                NativeAdBinder.nativeAd?.destroy()
                NativeAdBinder.nativeAd = null
                NativeAdBinder.loaded = false
                NativeAdBinder.adCallback?.invoke(false)
            }
        }
    }
    /**
     * Every kind passes the impression to super. Only kind 2 also sets GoogleAdHolder.impressed.
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> super.onAdImpression()
            1 -> super.onAdImpression()
            2 -> {
                super.onAdImpression()
                GoogleAdHolder.impressed = true
            }
            4 -> {
                super.onAdImpression()
            }
            else -> super.onAdImpression()
        }
    }
}
