/*
 * Turns a Boolean load result into UI updates on a ConnectionReportFragment, with the kind fixed
 * at construction choosing the branch. Kind 0 hides the report shimmer and kind 1 passes control
 * to ConnectionReportFragment.invokeSuperRequest; both ignore the Boolean. Kind 2 and every other
 * kind stop the settings shimmer, then either fill adFrame with a native ad card or call
 * hideLoadingViews. Kind 2 builds a card from GoogleAdHolder.nativeAd. The other kinds inflate a
 * PremiumCardBinding and hand the ad from NativeAds to NativeAds.bindAdToContainer.
 */
package app.ui.report

import app.ads.GoogleAdHolder
import app.ads.NativeAds
import app.binding.ConnectionReportBinding
import app.binding.NativeAdBinding
import app.binding.PremiumCardBinding
import android.view.View
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connection_report_fragment.ConnectionReportFragment
import com.yandex.mobile.ads.nativeads.NativeAdView
import util.ViewFinder

class AdLoadHandler(@JvmField val fragment: ConnectionReportFragment, @JvmField val kind: Int) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        when (kind) {
            0 -> {
                // The callback can arrive after the fragment is detached or its view is gone, so
                // view work runs only while it is added and its binding is non-null.
                if (fragment.isAdded && fragment.binding != null) {
                    ViewFinder.setViewVisible(fragment, R.id.shimmerLayoutReport, false, null)
                }
            }
            1 -> ConnectionReportFragment.invokeSuperRequest(fragment)
            2 -> {
                val success = p1
                if (fragment.isAdded && fragment.binding != null) {
                    val b = fragment.binding as ConnectionReportBinding
                    b.shimmerContainerSetting.stopShimmer()
                    ViewUtils.hide(b.shimmerContainerSetting)
                    if (success) {
                        val adViewBinding = NativeAdBinding.inflateCard(fragment.layoutInflater)
                        // A true result is taken to mean the holder already has an ad, because the
                        // non-null assertion throws when it is empty.
                        val nativeAd = GoogleAdHolder.nativeAd!!
                        val adView = adViewBinding.root
                        // Each asset view is registered on the ad view before setNativeAd, so the
                        // ad view knows which child shows the headline, body, button, icon and
                        // media.
                        adView.headlineView = adViewBinding.adHeadline
                        adView.bodyView = adViewBinding.adBody
                        adView.callToActionView = adViewBinding.adCallToAction
                        adView.iconView = adViewBinding.adAppIcon
                        adView.setMediaView(adViewBinding.media)

                        adViewBinding.adHeadline.text = nativeAd.headline

                        val mediaContent = nativeAd.mediaContent
                        if (mediaContent != null) {
                            adViewBinding.media.setMediaContent(mediaContent)
                        }

                        // A missing body or call to action goes through ViewUtils.invisible, while
                        // a missing icon goes through ViewUtils.hide.
                        if (nativeAd.body == null) ViewUtils.invisible(adViewBinding.adBody)
                        else {
                            ViewUtils.show(adViewBinding.adBody)
                            adViewBinding.adBody.text = nativeAd.body
                        }

                        if (nativeAd.callToAction == null) ViewUtils.invisible(adViewBinding.adCallToAction)
                        else {
                            adViewBinding.adCallToAction.visibility = View.VISIBLE
                            adViewBinding.adCallToAction.text = nativeAd.callToAction
                        }

                        if (nativeAd.icon == null) ViewUtils.hide(adViewBinding.adAppIcon)
                        else {
                            adViewBinding.adAppIcon.setImageDrawable(nativeAd.icon?.drawable)
                            ViewUtils.show(adViewBinding.adAppIcon)
                        }

                        // The ad is attached only after every asset view has been filled in.
                        adView.setNativeAd(nativeAd)

                        val reportBinding = fragment.binding as ConnectionReportBinding
                        // The frame is cleared first, so a repeated callback replaces the earlier
                        // ad card instead of stacking a second one.
                        reportBinding.adFrame.removeAllViews()
                        reportBinding.adFrame.addView(adView)
                        ViewUtils.show(reportBinding.adFrame)
                    } else {
                        ConnectionReportFragment.hideLoadingViews(fragment)
                    }
                }
            }
            else -> {
                val success = p1

                if (fragment.isAdded && fragment.binding != null) {
                    val b = fragment.binding as ConnectionReportBinding
                    b.shimmerContainerSetting.stopShimmer()
                    ViewUtils.hide(b.shimmerContainerSetting)
                    if (success) {
                        val adViewBinding = PremiumCardBinding.inflate(fragment.layoutInflater)

                        val nativeAd = NativeAds.nativeAd
                        // With no ad available, the premium card is still added, just without ad
                        // content bound into it.
                        nativeAd?.let {
                            NativeAds.bindAdToContainer(it, adViewBinding)
                        }

                        val binding = fragment.binding as ConnectionReportBinding
                        binding.adFrame.removeAllViews()
                        // The card's root is cast to the Yandex NativeAdView before it is placed
                        // in the frame.
                        binding.adFrame.addView(adViewBinding.root as NativeAdView)
                        ViewUtils.show(binding.adFrame)
                    } else {
                        ConnectionReportFragment.hideLoadingViews(fragment)
                    }
                }
            }
        }
    }
}
