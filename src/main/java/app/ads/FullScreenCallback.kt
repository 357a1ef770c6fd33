/*
 * One full-screen callback class serves two kinds of caller, chosen by which constructor ran. Kind
 * 0 holds an AppOpenAdManager and a dismiss lambda, while kind 1 holds a mediation adapter and its
 * interstitial listener. Each override branches on kind and casts target and callback back to what
 * that constructor stored, so kind must stay paired with its constructor or the casts throw
 * ClassCastException. For app open ads it clears the manager's ad on dismiss or show failure and
 * keeps the shared adShowing and appOpenShown flags in step.
 */
package app.ads

import app.config.AdConfig
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener

class FullScreenCallback : FullScreenContentCallback {

    val kind: Int
    val target: Any
    val callback: Any // either () -> Unit or MediationInterstitialListener

    // constructor A (mediation interstitial events)
    constructor(adapter: AbstractAdViewAdapter, listener: MediationInterstitialListener) {
        kind = 1
        target = adapter
        callback = listener
    }

    // constructor B (fullscreenContentCallback used in AppOpenAdManager)
    constructor(manager: AppOpenAdManager, onAdDismissedEvent: () -> Unit) {
        kind = 0
        target = manager
        callback = onAdDismissedEvent
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                // Dropping appOpenAd makes later showAppOpenAd calls take their null branch and
                // just run the callback; adShowing is cleared only after the caller's lambda has
                // returned.
                super.onAdDismissedFullScreenContent()
                (target as AppOpenAdManager).appOpenAd = null
                (target as AppOpenAdManager).isShowingAd = false
                (callback as () -> Unit).invoke()
                AdConfig.adShowing = false
            }
            else -> (callback as MediationInterstitialListener).onAdClosed(target as AbstractAdViewAdapter)
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(error)
                (callback as () -> Unit).invoke()
                (target as AppOpenAdManager).appOpenAd = null
                AdConfig.adShowing = false
            }
            else -> super.onAdFailedToShowFullScreenContent(error)
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdShowedFullScreenContent()
                (target as AppOpenAdManager).isShowingAd = true
                AdConfig.appOpenShown = true
            }
            else -> (callback as MediationInterstitialListener).onAdOpened(target as AbstractAdViewAdapter)
        }
    }
}
