/*
 * Fills a native ad view from a NativeAd and puts it into the connection-success screen's ad
 * container. populate stops early unless the fragment is added and still holds its view binding.
 * It inflates with NativeAdBinding.inflate when the activity exists and ViewUtils reports it
 * alive, and with inflateCard otherwise. Both branches then register the asset views, copy
 * headline, media, body, call to action and icon, attach the ad and swap it into the container.
 */
package app.connection2

import android.view.View
import android.widget.ImageView
import app.binding.ConnectionSuccessBinding
import app.binding.NativeAdBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment

class NativeAdPopulator(
    private val fragment: ConnectionSuccessFragment,
    private val binding: ConnectionSuccessBinding,
    private val nativeAd: NativeAd,
) {
    fun populate() {
        // Runs only while the fragment is added and viewBinding is non-null; otherwise nothing is
        // inflated or shown.
        if (!fragment.isAdded || fragment.viewBinding == null) return

        val activity = fragment.activity
        if (activity != null && ViewUtils.isActivityAlive(activity)) {
            ViewUtils.show(binding.adContainer)
            val adBinding = NativeAdBinding.inflate(fragment.layoutInflater)

            // Assets are registered on the ad view before setNativeAd is called at the end, the
            // order the Mobile Ads SDK expects for tracking clicks and impressions.
            adBinding.root.apply {
                setHeadlineView(adBinding.adHeadline)
                setBodyView(adBinding.adBody)
                setCallToActionView(adBinding.adCallToAction)
                setIconView(adBinding.adAppIcon)
                setMediaView(adBinding.media)
            }

            adBinding.adHeadline.text = nativeAd.headline

            // With no media content the media view keeps its inflated state.
            nativeAd.mediaContent?.let { mediaContent ->
                adBinding.media.apply {
                    setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    setMediaContent(mediaContent)
                }
            }

            if (nativeAd.body == null) {
                ViewUtils.invisible(adBinding.adBody)
            } else {
                ViewUtils.show(adBinding.adBody)
                adBinding.adBody.text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                ViewUtils.invisible(adBinding.adCallToAction)
            } else {
                ViewUtils.show(adBinding.adCallToAction)
                adBinding.adCallToAction.text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                ViewUtils.hide(adBinding.adAppIcon)
            } else {
                adBinding.adAppIcon.setImageDrawable(nativeAd.icon?.drawable)
                ViewUtils.show(adBinding.adAppIcon)
            }

            adBinding.root.setNativeAd(nativeAd)
            binding.adContainer.apply {
                // Clearing first keeps only one ad view in the container when populate runs again.
                removeAllViews()
                addView(adBinding.root)
            }
        } else {
            // Used when the activity is null or not alive: the same steps with the card layout and
            // direct visibility changes.
            ViewUtils.show(binding.adContainer)
            val adBinding = NativeAdBinding.inflateCard(fragment.layoutInflater)

            adBinding.root.apply {
                setHeadlineView(adBinding.adHeadline)
                setBodyView(adBinding.adBody)
                setCallToActionView(adBinding.adCallToAction)
                setIconView(adBinding.adAppIcon)
                setMediaView(adBinding.media)
            }

            adBinding.adHeadline.text = nativeAd.headline

            nativeAd.mediaContent?.let { mediaContent ->
                adBinding.media.apply {
                    setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    setMediaContent(mediaContent)
                }
            }

            // INVISIBLE keeps the missing body's space in the layout, while a missing icon below
            // is set GONE and gives up its space.
            if (nativeAd.body == null) {
                adBinding.adBody.visibility = View.INVISIBLE
            } else {
                adBinding.adBody.visibility = View.VISIBLE
                adBinding.adBody.text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adBinding.adCallToAction.visibility = View.INVISIBLE
            } else {
                adBinding.adCallToAction.visibility = View.VISIBLE
                adBinding.adCallToAction.text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                adBinding.adAppIcon.visibility = View.GONE
            } else {
                adBinding.adAppIcon.setImageDrawable(nativeAd.icon?.drawable)
                adBinding.adAppIcon.visibility = View.VISIBLE
            }

            adBinding.root.setNativeAd(nativeAd)
            binding.adContainer.apply {
                removeAllViews()
                addView(adBinding.root)
            }
        }
    }
}
