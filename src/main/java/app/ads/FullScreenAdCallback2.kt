package app.ads

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.config.AdConfig

/**
 * Keeps InterstitialAdManager ready for the next show: a used or failed ad is dropped and its
 * loading flag cleared.
 */
class FullScreenAdCallback2(private val context: Context) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()

        // The ad must be nulled and loading cleared before reloading, or loadInterstitial would
        // return early on either check.
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.onDismissed?.invoke(true)
        InterstitialAdManager.loading = false

        // Resetting showCount means the count starts over after every ad actually seen.
        InterstitialAdManager.showCount = 0
        InterstitialAdManager.loadInterstitial(context, AdConfig.interstitialId)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.loading = false

        InterstitialAdManager.onDismissed?.invoke(false)
    }
}
