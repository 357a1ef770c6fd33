/*
 * Caches one RewardedAd for reuse and starts at most one load at a time. loadRewardedAd reports
 * through a DispatchFunction(16): true at once when an ad is cached, false when the id is empty or
 * the network is down, and otherwise the load result. That result comes through
 * RewardedAdLoadListener in mode 1, which stores the ad and clears isLoading.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import app.billing.DispatchFunction
import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

object OtherInterstitialState {
    var isLoading: Boolean = false
    var rewardedAd: RewardedAd? = null

    // The names the connected screen and the rewarded check use for the same ad and load.
    var ad: RewardedAd? get() = rewardedAd; set(v) { rewardedAd = v }
    var loadedAd: RewardedAd? get() = rewardedAd; set(v) { rewardedAd = v }
    var interstitialAd: RewardedAd? get() = rewardedAd; set(v) { rewardedAd = v }
    fun load(context: Context, adId: String) = loadRewardedAd(context, adId)
    fun show(activity: android.app.Activity, onDismissed: () -> Unit, rewardedAdSuccessOrFailure: (Boolean) -> Unit) =
        showRewarded(rewardedAd, activity, onDismissed, rewardedAdSuccessOrFailure)

    fun loadRewardedAd(context: Context, adId: String) {
        val onAdLoad = DispatchFunction(16)
        // Premium users lose any cached ad, and no result is dispatched.
        if (AppPreferences.getPrefs?.getBoolean("premium_user", false)!!) {
            rewardedAd = null
            return
        }
        if (rewardedAd != null) {
            onAdLoad.invoke(true)
            return
        }
        if (adId.isEmpty() || !ViewUtils.isNetworkAvailable(context)) {
            onAdLoad.invoke(false)
            return
        }

        // A call made during a running load gets no result of its own.
        if (isLoading) return
        isLoading = true
        val request = AdManagerAdRequest.Builder().build()
        RewardedAd.load(
            context,
            adId,
            request,
            RewardedAdLoadListener(onAdLoad, 1)
        )
    }
}
