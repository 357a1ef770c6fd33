/*
 * Loads native ads through the Yandex SDK and binds a loaded ad to the views of a premium card
 * layout. loadNativeAd keeps its loader in a shared field and passes load results to an
 * AdEventHandler. bindAdToContainer is called afterwards with an ad and a binding, maps the
 * binding's views onto the SDK binder, and attaches event handling.
 */
package app.ads

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import app.ads.handler.AdEventHandler
import app.binding.PremiumCardBinding
import prefs.AppPreferences
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

object NativeAds {


    var nativeAdLoader: NativeAdLoader? = null
    var nativeAd: NativeAd? = null
    var nativeAdCallback: ((Boolean) -> Unit)? = null
    var adLoadCallback: ((Boolean) -> Unit)? get() = nativeAdCallback; set(v) { nativeAdCallback = v }


    fun loadNativeAd(context: Context, unitId: String) {
        val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
        // For premium users nothing is loaded, and a registered callback is told false right away.
        if (isPremium) {
            nativeAdCallback?.invoke(false)
        } else {
            // Create the native ad loader and set the ad load listener.
           nativeAdLoader = NativeAdLoader(context).apply {
                setNativeAdLoadListener(AdEventHandler()) // Assign separate object
            }
            val adRequestConfiguration = NativeAdRequestConfiguration.Builder(unitId).build()
            nativeAdLoader?.loadAd(adRequestConfiguration)
        }
    }

    fun bindAdToContainer(nativeAd: NativeAd, adContainer: PremiumCardBinding) {
        // This cast throws if nativeAdContainer is not a NativeAdView. The later casts use
        // nullable types, so a null view passes through, while a view of another type throws.
        val nativeAdView: NativeAdView = adContainer.nativeAdContainer as NativeAdView
        val nativeAdViewBinder: NativeAdViewBinder =
            NativeAdViewBinder.Builder(nativeAdView).setBodyView(adContainer.bodyView)
                .setCallToActionView(adContainer.callToActionView as AppCompatButton?)
                .setDomainView(adContainer.domainView)
                .setFeedbackView(adContainer.feedbackView as AppCompatImageView?)
                .setIconView(adContainer.iconView)
                .setMediaView(adContainer.mediaView as MediaView?)
                .setSponsoredView(adContainer.sponsoredView as TextView?)
                .setTitleView(adContainer.titleView as TextView?)
                .setWarningView(adContainer.warningView as TextView?)
                .build()
        // If bindNativeAd throws NativeAdException, the listener line is skipped and the exception
        // is swallowed, so the ad stays unbound without an event listener.
        try {
            nativeAd.bindNativeAd(nativeAdViewBinder)
            nativeAd.setNativeAdEventListener(AdEventHandler())
        } catch (e: NativeAdException) {
        }
    }
}
