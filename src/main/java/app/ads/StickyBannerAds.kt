/*
 * Loads a Yandex Mobile Ads sticky banner into a given BannerAdView, sized to the container's
 * width in dp. Both views are made visible first. AppOpenBannerAdEventListener(18) handles the
 * load outcome, while onLoadFailed hears only about exceptions thrown during setup. The view last
 * given to loadAd is kept in loadedBannerAdView, and loadBanner and load are aliases.
 */
package app.ads

import android.content.Context
import bannerevents.AppOpenBannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

object StickyBannerAds {
    var onLoadFailed: ((Boolean) -> Unit)? = null
    var loadedBannerAdView: BannerAdView? = null

    // The names the splash (BannerNative) and the speed-test/split screens (BannerAds) use.
    fun setBannerCallback(callback: ((Boolean) -> Unit)?) { onLoadFailed = callback }
    fun loadBanner(context: Context, adContainerView: BannerAdView, bannerAdView: BannerAdView, adUnitId: String) =
        loadStickyBanner(context, adContainerView, bannerAdView, adUnitId)
    fun load(context: Context, adContainerView: BannerAdView, bannerAdView: BannerAdView, adUnitId: String) =
        loadStickyBanner(context, adContainerView, bannerAdView, adUnitId)

    fun loadStickyBanner(
        context: Context,
        adContainerView: BannerAdView,
        bannerAdView: BannerAdView,
        adUnitId : String
    ) {
        try {
            ViewUtils.show(adContainerView)
            ViewUtils.show(bannerAdView)
            val outMetrics = context.resources.displayMetrics
            val density = outMetrics.density
            val heightInDp = ViewUtils.roundToDp(outMetrics.heightPixels / density)
            // The width is 0 when the container has not been laid out yet.
            var adWidthPixels = adContainerView.width
            if (adWidthPixels == 0) {
                // If width is zero, try falling back to the screen width
                adWidthPixels = outMetrics.widthPixels
            }
            // Pixels to dp, e.g. 1080 px at density 2.75 gives about 392.7 before ViewUtils.roundToDp.
            val adWidth = ViewUtils.roundToDp(adWidthPixels / density)

            val adSize: BannerAdSize = BannerAdSize.stickySize(context, adWidth)

            bannerAdView.setAdSize(adSize)
            bannerAdView.setAdUnitId(adUnitId)

            bannerAdView.setBannerAdEventListener(AppOpenBannerAdEventListener(18))

            val adRequest = AdRequest.Builder().build()
            bannerAdView.loadAd(adRequest)
            // Set after loadAd returns, before the ad has loaded; if an earlier step throws, the
            // previous view stays here.
            loadedBannerAdView = bannerAdView
        } catch (e: Exception) {
            // Reports only setup exceptions, and the views already shown stay visible.
            onLoadFailed?.invoke(false)
        }
    }
}
