/*
 * Loads one splash interstitial and records in splashAdSkipped whether the splash should go on
 * without it. The flag becomes true for premium users, an empty id or no network, and false when
 * an ad is cached or a load starts; InterstitialLoadCallback(1) handles the finished load. Several
 * alias properties read and write the same four fields.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

object SplashInterstitialState {
    var splashInterstitialAd: InterstitialAd? = null
    var splashAdSkipped: Boolean = false
    var splashLoadCallback: SplashInterstitialCallback? = null
    var splashAdLoading = false

    // Names the load/show callbacks and the splash screen use for the same fields.
    var interstitialAd: InterstitialAd? get() = splashInterstitialAd; set(v) { splashInterstitialAd = v }
    var callback: SplashInterstitialCallback? get() = splashLoadCallback; set(v) { splashLoadCallback = v }
    var adCallback: SplashInterstitialCallback? get() = splashLoadCallback; set(v) { splashLoadCallback = v }
    var loading: Boolean get() = splashAdLoading; set(v) { splashAdLoading = v }
    var isInterstitialAdLoading: Boolean get() = splashAdLoading; set(v) { splashAdLoading = v }
    var failed: Boolean get() = splashAdSkipped; set(v) { splashAdSkipped = v }
    var isAdRequested = false

    fun loadSplashInterstitial(context: Context, adId: String) {
        val isPremium = AppPreferences.getPrefs?.getBoolean("premium_user", false)!!
        if (isPremium) {
            // Premium keeps any cached ad; only the skip flag is set.
            splashAdSkipped = true
            return
        }

        if (splashInterstitialAd != null) {
            splashAdSkipped = false
            return
        }

        if (adId.isEmpty() || !ViewUtils.isNetworkAvailable(context)) {
            splashAdSkipped = true
            return
        }

        // A call during a running load starts nothing and leaves splashAdSkipped unchanged.
        if (splashAdLoading) return

        // Resets a true value left by an earlier call before the new load starts.
        splashAdSkipped = false
        splashAdLoading = true

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            adId,
            adRequest,
            InterstitialLoadCallback(1)
        )
    }
}
