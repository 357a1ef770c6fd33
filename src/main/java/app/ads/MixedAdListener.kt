/*
 * Routes AdListener events for four banner slots (kind 0 ConnectBannerState, 1
 * LocationBannerState, 2 AdViewHolder, 3 SplashBannerState) and, for any other kind, the exit
 * native ad. For banners, target must be the AdView being loaded. For the exit native ad, target
 * must be a (Boolean) -> Unit result callback. The casts fail if target is null or of another
 * type. On load, each banner slot stores its AdView and sends true to its callback. Failures send
 * false. Open, click and close events reach super only for the exit native ad.
 */
package app.ads

import app.ads.PaidAdImpressionLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

// One listener for several banner slots and the exit native ad; kind selects the slot.
class MixedAdListener(val target: Any?, val kind: Int) : AdListener() {
    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                ConnectBannerState.adView = target as AdView
                ConnectBannerState.callback?.invoke(true)
            }
            1 -> {
                LocationBannerState.loading = false
                val adView = target as AdView
                LocationBannerState.adView = adView
                // Kinds 1 to 3 attach PaidAdImpressionLogger(25) to report paid events. Kind 0
                // stores its AdView without one.
                adView.setOnPaidEventListener(PaidAdImpressionLogger(25))
                LocationBannerState.callback?.invoke(true)
            }
            2 -> {
                AdViewHolder.loading = false
                val adView = target as AdView
                AdViewHolder.adView = adView
                adView.setOnPaidEventListener(PaidAdImpressionLogger(25))
                AdViewHolder.callback?.invoke(true)
            }
            3 -> {
                val adView = target as AdView
                SplashBannerState.adView = adView
                adView.setOnPaidEventListener(PaidAdImpressionLogger(25))
                SplashBannerState.callback?.invoke(true)
            }
            else -> {
                super.onAdLoaded()
                ExitNativeState.loading = false
                // For the exit native ad, target is the load result callback
                @Suppress("UNCHECKED_CAST")
                (target as (Boolean) -> Unit).invoke(true)
            }
        }
    }

    /**
     * On failure, a banner slot keeps any AdView stored by an earlier load. Only the loading flags
     * of kinds 1 and 2 and of the exit ad are cleared before false is sent.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(adError)
                ConnectBannerState.callback?.invoke(false)
            }
            1 -> {
                LocationBannerState.loading = false
                LocationBannerState.callback?.invoke(false)
            }
            2 -> {
                AdViewHolder.loading = false
                AdViewHolder.callback?.invoke(false)
            }
            3 -> {
                SplashBannerState.callback?.invoke(false)
            }
            else -> {
                super.onAdFailedToLoad(adError)
                // The failed native ad is destroyed before its reference is dropped, so its
                // resources are released rather than left to an unreachable object.
                ExitNativeState.nativeAd?.destroy()
                ExitNativeState.nativeAd = null
                ExitNativeState.loading = false
                @Suppress("UNCHECKED_CAST")
                (target as (Boolean) -> Unit).invoke(false)
            }
        }
    }
    /**
     * Impressions set the impressed flag for kinds 0 to 2. Kind 3 ignores them.
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> ConnectBannerState.impressed = true
            1 -> {
                super.onAdImpression()
                LocationBannerState.impressed = true
            }
            2 -> {
                super.onAdImpression()
                AdViewHolder.impressed = true
            }
            3 -> {
            }
            else -> {
                super.onAdImpression()
                // Once the exit native ad has made an impression it is cleared (the dialog keeps
                // showing it), so the next exit needs a fresh load.
                ExitNativeState.nativeAd = null
            }
        }
    }

    override fun onAdOpened() {
        when (kind) {
            // Banner kinds take no action on open, click or close.
            0, 1, 2, 3 -> {}  // Do nothing.
            else -> super.onAdOpened()
        }
    }
    override fun onAdClicked() {
        when (kind) {
            0, 1, 2, 3 -> {}  // Do nothing.
            else -> super.onAdClicked()
        }
    }
    override fun onAdClosed() {
        when (kind) {
            0, 1, 2, 3 -> {}  // Do nothing.
            else -> super.onAdClosed()
        }
    }
}
