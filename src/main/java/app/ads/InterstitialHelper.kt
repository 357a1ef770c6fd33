package app.ads

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import prefs.AppPreferences
import flags.SuccessfulInterstitialFlags
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

object InterstitialHelper {
    var successfulInterstitialAd: InterstitialAd? = null
    var interstitialAdCallback: ((Boolean) -> Any?)? = null
    var interstitialLoading: Boolean = false

    // Other names the callers use for the same ad, callback and load.
    var interstitialAd: InterstitialAd? get() = successfulInterstitialAd; set(v) { successfulInterstitialAd = v }
    var interstitialCallback: ((Boolean) -> Any?)? get() = interstitialAdCallback; set(v) { interstitialAdCallback = v }
    var onDismissed: ((Boolean) -> Any?)? get() = interstitialAdCallback; set(v) { interstitialAdCallback = v }
    fun loadInterstitial(context: FragmentActivity, adId: String) = loadSuccessfulInterstitial(context, adId)
    /** Named "show" by the server screens, which call it to preload this interstitial. */
    fun show(context: FragmentActivity, adId: String) = loadSuccessfulInterstitial(context, adId)

    fun loadSuccessfulInterstitial(context: FragmentActivity, adId: String) {
        // Premium users drop any cached ad; a null getPrefs throws at the !!.
        if (AppPreferences.getPrefs?.getBoolean("premium_user", false)!!) {
            successfulInterstitialAd = null
            return
        }
        // Returns without notice when an ad is cached, the id is empty, ViewUtils.isNetworkAvailable is false, or a load
        // is running.
        if (successfulInterstitialAd != null || adId.isEmpty() || !ViewUtils.isNetworkAvailable(context) || interstitialLoading) return
        interstitialLoading = true
        // Set only when a request really starts.
        SuccessfulInterstitialFlags.isConnectEngineStart = true

        val request = AdRequest.Builder().build()

        InterstitialAd.load(
            context,
            adId,
            request,
            InterstitialLoadCallback(2)
        )
    }
}
