/*
 * Routes full-screen ad events to the shared state of the slot picked by kind: 0
 * DisconnectInterstitialState, 1 SplashInterstitialState, 2 AdViewModel, 3
 * LocationInterstitialState, and any other value ExitInterstitialState. When an ad is dismissed or
 * fails to show, each slot nulls its stored interstitial, so a later show finds no ad until a new
 * one is loaded. Kinds 0 and 2 also clear their loading flag. On dismissal only, they reset
 * InterstitialAdManager.showCount to 0. The splash and AdViewModel slots report the outcome
 * through their callback: true after dismissal and false after a failed show.
 * InterstitialLoadCallback attaches instances with kind 0, 1 or 2.
 */
package app.ads

import app.config.AdConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

// One full-screen callback for several interstitial and reward slots; kind selects the slot.
class FullScreenAdCallback(val kind: Int) : FullScreenContentCallback() {
    /**
     * Dismissal ends the ad's use. The slot reference is nulled before any waiting callback runs,
     * so code started from that callback sees the slot as empty.
     */
    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdDismissedFullScreenContent()
                DisconnectInterstitialState.interstitialAd = null
                DisconnectInterstitialState.loading = false
                InterstitialAdManager.showCount = 0
            }
            1 -> {
                super.onAdDismissedFullScreenContent()
                // The splash ready flag is set true on every splash outcome handled here (shown,
                // dismissed or failed), so the flag is never left false once the ad has run.
                AdConfig.splashInterstitialReady = true
                SplashInterstitialState.interstitialAd = null
                SplashInterstitialState.callback?.invoke(true)
            }
            2 -> {
                super.onAdShowedFullScreenContent()
                AdViewModel.interstitialAd = null
                AdViewModel.interstitialCallback?.invoke(true)
                AdViewModel.interstitialLoading = false
                InterstitialAdManager.showCount = 0
            }
            3 -> {
                super.onAdDismissedFullScreenContent()
                LocationInterstitialState.interstitialAd = null
            }
            else -> {
                super.onAdDismissedFullScreenContent()
                ExitInterstitialState.interstitialAd = null
            }
        }
    }

    /**
     * Kind 1 is the only kind that changes state on show. It records splashInterstitialShown,
     * which tells apart an ad that reached the screen from one that failed before showing.
     */
    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> super.onAdShowedFullScreenContent()
            1 -> {
                super.onAdShowedFullScreenContent()
                AdConfig.splashInterstitialReady = true
                AdConfig.splashInterstitialShown = true
            }
            3 -> super.onAdShowedFullScreenContent()
            4 -> super.onAdShowedFullScreenContent()
            else -> super.onAdShowedFullScreenContent()
        }
    }

    override fun onAdImpression() {
        when (kind) {
            2 -> super.onAdImpression()
            else -> super.onAdImpression()
        }
    }

    /**
     * Mirrors dismissal but sends false to the waiting callback. It leaves
     * InterstitialAdManager.showCount unchanged.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                DisconnectInterstitialState.interstitialAd = null
                DisconnectInterstitialState.loading = false
            }
            1 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                AdConfig.splashInterstitialReady = true
                SplashInterstitialState.interstitialAd = null
                SplashInterstitialState.callback?.invoke(false)
            }
            2 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                AdViewModel.interstitialAd = null
                AdViewModel.interstitialCallback?.invoke(false)
                AdViewModel.interstitialLoading = false
            }
            3 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                LocationInterstitialState.interstitialAd = null
            }
            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
                ExitInterstitialState.interstitialAd = null
            }
        }
    }
}
