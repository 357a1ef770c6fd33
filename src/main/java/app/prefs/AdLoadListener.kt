/*
 * Shared listener that writes Yandex ad load results into holder objects. Kind matters only on
 * failure, where 22 clears the rewarded ad and every other kind clears the interstitial and its
 * loading flag.
 */
package app.prefs

import app.ads.InterstitialAdHolder
import app.ads.YandexRewardedAdHolder
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener

/**
 * Yandex ad listeners, one class picked by kind: 19 loads the shared interstitial
 * (InterstitialAdHolder), 22 the rewarded ad (YandexRewardedAdHolder), 20 receives a native ad's
 * events (nothing to record). Other kinds (0, the no-argument form) carry no ad.
 */
class AdLoadListener(val kind: Int) : InterstitialAdLoadListener, RewardedAdLoadListener, NativeAdEventListener {
    constructor() : this(0)

    override fun onAdLoaded(ad: InterstitialAd) {
        InterstitialAdHolder.interstitialAd = ad
        InterstitialAdHolder.loading = false
    }

    /**
     * A rewarded load stores the ad but has no loading flag to reset.
     */
    override fun onAdLoaded(ad: RewardedAd) {
        YandexRewardedAdHolder.rewardedAd = ad
    }

    /**
     * Only kind 22 takes the rewarded path. Kinds 0, 19 and 20 all reset the interstitial holder.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        when (kind) {
            22 -> YandexRewardedAdHolder.rewardedAd = null
            else -> {
                InterstitialAdHolder.interstitialAd = null
                InterstitialAdHolder.loading = false
            }
        }
    }

    /**
     * Native ad events arrive here without anything being recorded.
     */
    override fun onAdClicked() {}
    override fun onLeftApplication() {}
    override fun onReturnedToApplication() {}
    override fun onImpression(impressionData: ImpressionData?) {}
}
