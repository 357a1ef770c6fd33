package app.ads

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import prefs.AppPreferences

/**
 * State is process-wide, so one ad and one show counter are shared by all screens.
 */
object InterstitialAdManager {
    var interstitialAd: InterstitialAd? = null
    var loading = false
    var onDismissed: SplashInterstitialCallback? = null
    var showCount = 0

    fun loadInterstitial(context: Context, adUnitId: String) {

        val sharedPreferences = AppPreferences.prefs!!
        val isUserPremium = sharedPreferences.getBoolean("premium_user", false)
        if (isUserPremium) return
        // Guard order matters only for cost; any one of these checks stops the load with no
        // callback.
        if (interstitialAd != null) return
        if (adUnitId.isEmpty()) return
        if (!ViewUtils.isNetworkAvailable(context)) return
        if (loading) return

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, adUnitId, adRequest, InterstitialLoadCallback2(context))
    }

    fun showInterstitial(activity: FragmentActivity, onDismissed: (Boolean) -> Unit) {

        // Check for users premium status first, if they are - don't show
        val sharedPreferences = AppPreferences.prefs!!
        val isUserPremium = sharedPreferences.getBoolean("premium_user", false)
        if (isUserPremium) {
            onDismissed.invoke(false)
            interstitialAd = null
            return
        }

        // Unused value; the next line has no effect.
        val log = showCount.toString()
        log
        // The cast throws if prefs is null, so AppPreferences must already be initialised here.
        val firstTimeUser =
            AppPreferences.prefs?.getBoolean("IS_USER_FIRST_TIME_FOR_ADS", true) as Boolean

        // Worked cycle for a first-time user: showCount is set to 2, so the first call shows.
        // Later calls make 3 (reset to 0, shows), 1 (skipped), 2 (shows), 3 (reset to 0, shows),
        // and so on.
        if (firstTimeUser) {
            showCount = 2

            val editor = AppPreferences.prefs!!.edit()
            editor.putBoolean("IS_USER_FIRST_TIME_FOR_ADS", false)
            editor.apply()
        } else {
            showCount++
        }

        if (showCount >= 3) {
            showCount = 0
        }
        if (showCount % 2 != 0) {
            onDismissed.invoke(false)
            return
        }
        // Stored before show so FullScreenAdCallback2 can report the outcome to this caller.
        this.onDismissed = SplashInterstitialCallback(onDismissed, 0)
        val ad = interstitialAd
        if (ad != null) {
            ad.show(activity)
        } else onDismissed.invoke(false)
    }
}
