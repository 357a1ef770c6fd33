/*
 * Receives the load result of an interstitial and stores it in the slot picked by kind: 0
 * DisconnectInterstitialState, 1 SplashInterstitialState, and any other value AdViewModel. A
 * loaded ad is registered with PaidAdImpressionLogger and given a FullScreenAdCallback of the
 * matching kind (0, 1 or 2), so its later show events update the same slot. Both outcomes clear
 * the slot's loading flag. On failure the slot is nulled. The splash slot also reports false,
 * marks itself failed and still sets AdConfig.splashInterstitialReady to true.
 */
package app.ads

import app.config.AdConfig
import app.ads.PaidAdImpressionLogger
import flags.SuccessfulInterstitialFlags
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

// One load callback for several interstitial slots; kind selects the slot.
class InterstitialLoadCallback(val kind: Int) : InterstitialAdLoadCallback() {
    /**
     * The ad must be stored before its full-screen callback is set, because the callback is
     * attached through the safe call on the stored field.
     */
    override fun onAdLoaded(ad: InterstitialAd) {
        when (kind) {
            0 -> {
                super.onAdLoaded(ad)
                DisconnectInterstitialState.interstitialAd = ad
                PaidAdImpressionLogger.register(ad)
                // FullScreenAdCallback(0) resets InterstitialAdManager.showCount to 0 on
                // dismissal.
                DisconnectInterstitialState.interstitialAd?.fullScreenContentCallback =
                    FullScreenAdCallback(0)
                DisconnectInterstitialState.loading = false
            }
            1 -> {
                super.onAdLoaded(ad)
                SplashInterstitialState.interstitialAd = ad
                AdConfig.splashInterstitialReady = true
                SplashInterstitialState.loading = false

                SplashInterstitialState.interstitialAd?.let { PaidAdImpressionLogger.register(it) }
                SplashInterstitialState.interstitialAd?.fullScreenContentCallback =
                    FullScreenAdCallback(kind = 1)
            }
            else -> {
                super.onAdLoaded(ad)
                // isConnectEngineStart is set false on both success and failure for this slot.
                SuccessfulInterstitialFlags.isConnectEngineStart = false
                AdViewModel.interstitialAd = ad
                PaidAdImpressionLogger.register(ad)

                AdViewModel.interstitialAd?.fullScreenContentCallback =
                    FullScreenAdCallback(kind = 2)
                AdViewModel.interstitialLoading = false
            }
        }
    }

    /**
     * Each branch leaves its slot empty and not loading, so a new load can be started.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(adError)
                DisconnectInterstitialState.interstitialAd = null
                DisconnectInterstitialState.loading = false
                // A failed load sets showCount to 1, while a dismissed show resets it to 0. Code
                // reading showCount can therefore tell these two outcomes apart.
                InterstitialAdManager.showCount = 1
            }
            1 -> {
                super.onAdFailedToLoad(adError)
                SplashInterstitialState.interstitialAd = null
                SplashInterstitialState.callback?.invoke(false)
                SplashInterstitialState.loading = false
                SplashInterstitialState.failed = true
                // The ready flag is set even on failure, matching the success path, so splash code
                // waiting on it is not held.
                AdConfig.splashInterstitialReady = true
            }
            else -> {
                super.onAdFailedToLoad(adError)
                AdViewModel.interstitialAd = null
                AdViewModel.interstitialLoading = false
                SuccessfulInterstitialFlags.isConnectEngineStart = false
            }
        }
    }
}
