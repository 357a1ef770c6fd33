/*
 * Turns a Boolean ad result into one of three ad actions on the split-tunnel fragment, picked by
 * kind. Kind 0 posts an AlreTiaAdsRunnable to the view when the result is true, and kind 1 hands
 * the fragment to ViewFinder.bindAds whatever the result. Any other kind refreshes ads on false,
 * or on true fills the ad area according to stored preference flags.
 */
package alretia

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.ads.nativead.NativeAdView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import app.binding.NativeAdBinding
import app.binding.FragmentSplitBinding
import app.ads.NativeAdHolder
import prefs.AppPreferences
import util.ViewFinder

class AlreTiaAdsCallback(val fragment: AlreTiaFragment, val kind: Int) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        when (kind) {
            0 -> if (value) fragment.view?.post(AlreTiaAdsRunnable(fragment, 0))
            1 -> ViewFinder.bindAds(fragment)
            else -> {
                if (!value) {
                    fragment.refreshAds()
                } else {
                    // Premium takes priority over isRussian, which takes priority over the native
                    // ad. Any exception, such as a null preferences object at the !! lookup or a
                    // binding of another type, ends this branch silently.
                    try {
                        // Premium users see no ads at all
                        if (AppPreferences.prefs!!.getBoolean("premium_user", false)) {
                            val binding = fragment.binding as FragmentSplitBinding
                            ViewUtils.hide(binding.adFrame)
                            ViewUtils.hide(binding.yandexBanner)
                        } else if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                            val binding = fragment.binding as FragmentSplitBinding
                            binding.adFrame.removeAllViews()
                            ViewUtils.hide(binding.adFrame)
                            ViewUtils.show(binding.yandexBanner)
                        } else {
                            // With no cached native ad, nothing in the layout changes.
                            NativeAdHolder.nativeAd?.let {
                                val adBinding = NativeAdBinding.inflate(fragment.layoutInflater)
                                NativeAdHolder.bind(adBinding, it)
                                val binding = fragment.binding as FragmentSplitBinding
                                // Old children are cleared first so only one ad view sits in the
                                // frame.
                                binding.adFrame.removeAllViews()
                                binding.adFrame.addView(adBinding.root)
                                ViewUtils.show(binding.adFrame)
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }
}
