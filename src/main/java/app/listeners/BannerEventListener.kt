/*
 * Passes a banner's load outcome to the shared YandexBannerState. The loading flag is cleared
 * before the callback runs, so the callback already sees isLoading as false.
 */
package app.listeners

import android.content.Context
import app.ads.YandexBannerState
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

/**
 * Yandex banner events of the location screen (kind 16): the load result reaches
 * YandexBannerState.callback and clears its loading flag; a failed banner is not kept for reuse.
 */
class BannerEventListener(val context: Context, val kind: Int) : BannerAdEventListener {
    override fun onAdLoaded() {
        YandexBannerState.isLoading = false
        // The callback is optional. With none set, only the flag changes.
        YandexBannerState.callback?.invoke(true)
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        YandexBannerState.isLoading = false
        YandexBannerState.adView = null
        YandexBannerState.callback?.invoke(false)
    }

    /**
     * Clicks, leaving and returning to the app, and impressions are received without any effect.
     */
    override fun onAdClicked() {}

    override fun onLeftApplication() {}

    override fun onReturnedToApplication() {}

    override fun onImpression(impressionData: ImpressionData?) {}
}
