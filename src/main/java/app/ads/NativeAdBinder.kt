package app.ads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.NativeAdBinding
import app.speedtest2.AdBannerCallback
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

object NativeAdBinder {
    @JvmField var nativeAd: NativeAd? = null
    @JvmField var loaded = false
    @JvmField var adCallback: AdBannerCallback? = null

    // Getter forms the speed-test loader (app.serverlist.AdLoadRunnable) calls.
    fun getNativeAd() = nativeAd
    fun getLoaded() = loaded
    fun setLoaded(value: Boolean) { loaded = value }
    fun getAdCallback() = adCallback
    fun setAdCallback(value: AdBannerCallback?) { adCallback = value }

    /**
     * Each asset view is registered on the NativeAdView before setNativeAd, so clicks and
     * impressions are tracked against the right views.
     */
    fun populate(binding: NativeAdBinding, nativeAd: NativeAd) {
        // The casts throw if the layout's views are not these types.
        val adView = binding.root as NativeAdView

        val headline = binding.headline as TextView
        adView.headlineView = headline

        val bodyView = binding.body as TextView
        adView.bodyView = bodyView

        val ctaButton = binding.callToAction as TextView
        adView.callToActionView = ctaButton

        val iconView = binding.icon as ImageView
        adView.iconView = iconView

        headline.text = nativeAd.headline

        val mediaContent = nativeAd.mediaContent

        if (nativeAd.body == null) {
            ViewUtils.invisible(bodyView)
        } else {
            ViewUtils.show(bodyView)
            bodyView.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            ViewUtils.invisible(ctaButton)
        } else {
            // The button is shown directly rather than through ViewUtils.show, unlike the body and icon.
            ctaButton.visibility = View.VISIBLE
            ctaButton.text = nativeAd.callToAction
        }

        // A missing icon calls ViewUtils.hide, whereas a missing body or button calls ViewUtils.invisible.
        if (nativeAd.icon == null) {
            ViewUtils.hide(iconView)
        } else {
            iconView.setImageDrawable(nativeAd.icon?.drawable)
            ViewUtils.show(iconView)
        }

        adView.setNativeAd(nativeAd)
    }
}
