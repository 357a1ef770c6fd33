/*
 * Keeps one shared native ad, a loading flag and an AlreTiaAdsCallback in static fields, reachable
 * under several accessor names that all read and write the same three fields. bind connects the
 * four asset views of a NativeAdBinding to its root NativeAdView, fills them from the given ad and
 * then attaches the ad.
 */
package app.ads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.binding.NativeAdBinding
import alretia.AlreTiaAdsCallback
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

object NativeAdHolder {
    /**
     * These JvmField fields are the storage, and every alias below, whether a property or a
     * get/set pair, delegates to them.
     */
    @JvmField var nativeAd: NativeAd? = null
    @JvmField var nativeAdLoading = false
    @JvmField var nativeAdCallback: AlreTiaAdsCallback? = null

    // The names the listeners and the split-tunnel loader (app.serverlist.AdLoadRunnable) use.
    var loading: Boolean get() = nativeAdLoading; set(v) { nativeAdLoading = v }
    var callback: AlreTiaAdsCallback? get() = nativeAdCallback; set(v) { nativeAdCallback = v }
    fun getNativeAd() = nativeAd
    fun getLoaded() = nativeAdLoading
    fun setLoaded(value: Boolean) { nativeAdLoading = value }
    fun getAdCallback() = nativeAdCallback
    fun setAdCallback(value: AlreTiaAdsCallback?) { nativeAdCallback = value }
    /**
     * Renders the ad passed in, not the stored nativeAd field; each cast below throws
     * ClassCastException if the binding's views have other types.
     */
    fun bind(adViewBind: NativeAdBinding, nativeAd: NativeAd) {
        val adView = adViewBind.root as NativeAdView
        val headline = adViewBind.headline as TextView
        adView.headlineView = headline
        val body = adViewBind.body as TextView
        adView.bodyView = body
        val callToAction = adViewBind.callToAction as TextView
        adView.callToActionView = callToAction
        val icon = adViewBind.icon as ImageView
        adView.iconView = icon

        headline.text = nativeAd.headline
        nativeAd.mediaContent

        // A null body or call to action goes to ViewUtils.invisible; a null icon goes to ViewUtils.hide instead.
        if (nativeAd.body == null) ViewUtils.invisible(body)
        else {
            ViewUtils.show(body)
            body.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) ViewUtils.invisible(callToAction)
        else {
            callToAction.visibility = View.VISIBLE
            callToAction.text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            ViewUtils.hide(icon)
        } else {
            icon.setImageDrawable(nativeAd.icon?.drawable)
            ViewUtils.show(icon)
        }
        // Called last, after all asset views are registered and filled, as the Google Mobile Ads
        // SDK expects.
        adView.setNativeAd(nativeAd)
    }
}
