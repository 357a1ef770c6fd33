package app.ads

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.ads.PaidAdImpressionLogger

class InterstitialLoadCallback2(private val context: Context) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.loading = false
    }

    override fun onAdLoaded(iad: InterstitialAd) {
        super.onAdLoaded(iad)
        InterstitialAdManager.interstitialAd = iad
        PaidAdImpressionLogger.cacheInterstitial(iad)
        // loading stays true while an ad is held; the dismiss and show-failure callbacks clear it.
        InterstitialAdManager.loading = true
        InterstitialAdManager.interstitialAd?.fullScreenContentCallback =
            FullScreenAdCallback2(context)
    }
}
