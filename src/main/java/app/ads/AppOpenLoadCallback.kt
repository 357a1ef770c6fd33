package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Handles the results of app open ad loading.
 * It updates the ad instance and loading state.
 */
class AppOpenLoadCallback(val manager: AppOpenAdManager) : AppOpenAd.AppOpenAdLoadCallback() {

    /**
     * Called when the ad has successfully loaded.
     * Stores the loaded ad, updates the loading state, and sets up paid event listener.
     *
     * @param ad The loaded app open ad.
     */
    override fun onAdLoaded(ad: AppOpenAd) {
        // Sets the manager's ad and clears isLoading so a later load may start.
        super.onAdLoaded(ad)
        manager.appOpenAd = ad
        // Revenue logging is attached once per loaded ad, before it can be shown.
        manager.appOpenAd?.setOnPaidEventListener { adValue ->
            PaidAdImpressionLogger.logPaidAdImpression(adValue)
        }
        manager.isLoading = false
    }

    /**
     * Called when the ad failed to load.
     * Updates the loading state to indicate loading has finished.
     *
     * @param loadAdError The error that occurred during ad loading.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // loadFailed stays true here; showAppOpenAd then skips straight to the callback until
        // something resets it.
        manager.isLoading = false
        manager.loadFailed = true
    }
}
