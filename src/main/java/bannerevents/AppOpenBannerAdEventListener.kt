/*
 * Reports the banner's load outcome to the shared StickyBannerAds callback and ignores all other
 * banner events.
 */
package bannerevents

import app.ads.StickyBannerAds
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

/** Load events of the Yandex sticky banner: the result goes to StickyBannerAds.onLoadFailed. */
class AppOpenBannerAdEventListener(val kind: Int) : BannerAdEventListener {
    /**
     * true means the banner loaded; with no callback set, the outcome is dropped.
     */
    override fun onAdLoaded() { StickyBannerAds.onLoadFailed?.invoke(true) }
    /**
     * Any load error reports false; the error's details are not passed on.
     */
    override fun onAdFailedToLoad(error: AdRequestError) { StickyBannerAds.onLoadFailed?.invoke(false) }
    override fun onAdClicked() {}
    override fun onLeftApplication() {}
    override fun onReturnedToApplication() {}
    override fun onImpression(impressionData: ImpressionData?) {}
}
