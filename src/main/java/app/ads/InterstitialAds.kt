/*
 * Loads and shows a single Yandex interstitial whose loader, ad and loading flag live in
 * object-level fields shared by every caller. loadInterstitial either tears down the loader and ad
 * for premium users or builds a fresh loader with an AdEventHandler listener and requests the
 * given unit. This file never assigns interstitialAd itself; it only reads and clears it.
 * showInterstitial needs that ad to be set, then gates display on premium status and a counter
 * kept in InterstitialAdManager. Every path that does not show the ad calls onAdDismissed(false)
 * at once.
 */
package app.ads

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.handler.AdEventHandler
import app.core.TypedHolder
import prefs.AppPreferences
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

object InterstitialAds {

    var interstitialAd: InterstitialAd? = null

    var interstitialLoader: InterstitialAdLoader? = null

    var isAdLoading = false

    // Other names the callers use for the same loader and flag.
    var loader: InterstitialAdLoader? get() = interstitialLoader; set(v) { interstitialLoader = v }
    var loading: Boolean get() = isAdLoading; set(v) { isAdLoading = v }
    @set:JvmName("setIsLoading") var isLoading: Boolean get() = isAdLoading; set(v) { isAdLoading = v }
    var isPending: Boolean get() = isAdLoading; set(v) { isAdLoading = v }
    var isShowing: Boolean get() = isAdLoading; set(v) { isAdLoading = v }
    var isInterstitialAdLoading: Boolean get() = isAdLoading; set(v) { isAdLoading = v }
    fun load(context: Context, adUnitId: String) = loadInterstitial(context, adUnitId)
    fun loadInterstitialAd(context: Context, adUnitId: String) = loadInterstitial(context, adUnitId)

    fun loadInterstitial(context: Context, adUnitId: String) {
        val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!

        if (isPremium) {
            // Listeners are detached before the references are dropped, so the old loader and ad
            // no longer report to the handlers.
            interstitialLoader?.setAdLoadListener(null)
            interstitialLoader = null
            interstitialAd?.setAdEventListener(null)
            interstitialAd = null
        } else {
            if (isAdLoading) {
                isAdLoading = false
            }
            // Each call replaces any earlier loader with a new one and starts a new request; a
            // request already in progress does not stop the new one.
            interstitialLoader = InterstitialAdLoader(context).apply {
                setAdLoadListener(AdEventHandler(20)) // Assign separate object
            }
            val adRequest = AdRequestConfiguration.Builder(adUnitId).build()
            interstitialLoader?.loadAd(adRequest)
        }
    }

    fun showInterstitial(activity: FragmentActivity, onAdDismissed: (Boolean) -> Unit) {
        // Check if user is premium
        val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
        if (isPremium) {
            onAdDismissed(false)
            return
        }

        // Check if the interstitial ad is loaded
        if (interstitialAd == null) {
            onAdDismissed(false)
            return
        }

        // Check if it's the first time for ads
        val isFirstTimeForAds =
            AppPreferences.sharedPreferences?.getBoolean("IS_USER_FIRST_TIME_FOR_ADS", true)!!
        // The first attempt sets showCount to 2 so it passes the even check below. After that,
        // each call adds one, so showing alternates: 3 skips, 4 shows, 5 skips, 6 shows.
        if (isFirstTimeForAds) {
            InterstitialAdManager.showCount = 2
            val editor = AppPreferences.sharedPreferences!!.edit()
            editor.putBoolean("IS_USER_FIRST_TIME_FOR_ADS", false)
            editor.apply()
        } else {
            InterstitialAdManager.showCount++
        }

        // Show ads every 2nd click
        if (InterstitialAdManager.showCount % 2 != 0) {
            onAdDismissed(false)
            return
        }

        // Show the ad if all checks pass
        interstitialAd?.apply {
            setAdEventListener(TypedHolder(onAdDismissed, 20))
            show(activity)
        } ?: run {
            onAdDismissed(false)
        }
    }

}
