/*
 * Receives the result of a rewarded ad load and writes it into one of two holders chosen by mode:
 * 0 selects RewardInterstitialState, and any other value selects OtherInterstitialState. Each path
 * clears the holder's loading flag and stores or drops the ad before it invokes the callback, so
 * the callback already sees the final state.
 */
package app.ads

import app.ads.PaidAdImpressionLogger
import app.connection2.ConnectionSuccessCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedAdLoadListener(
    val callback: (Boolean) -> Any?,
    val mode: Int // 1 = OtherInterstitialState, 0 = RewardInterstitialState
) : RewardedAdLoadCallback() {

    /**
     * On success the paid-event logger is attached before the callback runs, and the full-screen
     * content callback only after it returns.
     */
    override fun onAdLoaded(rewardAd: RewardedAd) {
        when (mode) {
            // Mode 0 needs the callback to be a ConnectionSuccessCallback; otherwise the cast
            // throws ClassCastException.
            0 -> {
                super.onAdLoaded(rewardAd)
                RewardInterstitialState.isLoading = false
                RewardInterstitialState.rewardedAd = rewardAd
                // ✅ Set revenue listener
                RewardInterstitialState.rewardedAd?.onPaidEventListener = PaidAdImpressionLogger(24)
                (callback as ConnectionSuccessCallback).invoke(true)
                RewardInterstitialState.rewardedAd?.fullScreenContentCallback = FullScreenAdCallback(3)
            }

            else -> {
                super.onAdLoaded(rewardAd)
                OtherInterstitialState.isLoading = false
                OtherInterstitialState.rewardedAd = rewardAd
                // ✅ Set revenue listener
                OtherInterstitialState.rewardedAd?.onPaidEventListener = PaidAdImpressionLogger(24)
                callback.invoke(true)
                OtherInterstitialState.rewardedAd?.fullScreenContentCallback = FullScreenAdCallback(4)
            }
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (mode) {
            0 -> {
                super.onAdFailedToLoad(adError)
                RewardInterstitialState.rewardedAd = null
                RewardInterstitialState.isLoading = false
                (callback as ConnectionSuccessCallback).invoke(false)
            }

            else -> {
                // Clearing isLoading before the callback lets a callback that calls
                // OtherInterstitialState.loadRewardedAd start a fresh load instead of stopping at
                // the busy flag.
                super.onAdFailedToLoad(adError)
                OtherInterstitialState.rewardedAd = null
                OtherInterstitialState.isLoading = false
                callback.invoke(false)
            }
        }
    }
}
