package app.ads

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import interstitial.InterstitialShowAdResponseCallback
import prefs.AppPreferences
import util.SuccessfulInterstitialFlags

object InterstitialHelper {
    var successfulInterstitialAd: InterstitialAd? = null
    var interstitialAdCallback: InterstitialShowAdResponseCallback? = null
    var interstitialLoading: Boolean = false

    fun loadSuccessfulInterstitial(context: FragmentActivity, adId: String) {
        // Premium users drop any cached ad; a null getPrefs throws at the !!.
        if (AppPreferences.getPrefs?.getBoolean("premium_user", false)!!) {
            successfulInterstitialAd = null
            return
        }
        // Returns without notice when an ad is cached, the id is empty, c_2.O is false, or a load
        // is running.
        if (successfulInterstitialAd != null || adId.isEmpty() || !com.bumptech.glide.c_2.O(context) || interstitialLoading) return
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
