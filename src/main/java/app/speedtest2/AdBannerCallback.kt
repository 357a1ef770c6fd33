/*
 * Adapts a Boolean-taking function to a SpeedTestFragment, with kind choosing the branch. Kind 0
 * posts a view task when the value is true. Kind 1 forwards to SpeedTestFragment.onStateChanged
 * whatever the value is. Any other kind updates the ad area: a true value fills or hides the ad
 * views based on the stored premium_user and isRussian preferences, while false schedules a
 * SpeedTestCallback in mode 3 to run once the fragment is attached.
 */
package app.speedtest2

import app.ads.NativeAdBinder
import prefs.AppPreferences
import app.ui.tasks.ViewTaskRunnable
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import app.binding.NativeAdBinding as NativeAdLayoutBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment.SpeedTestFragment
import com.google.android.gms.ads.nativead.NativeAdView

class AdBannerCallback(val fragment: SpeedTestFragment, val kind: Int) : Function1<Boolean, kotlin.Unit> {
    override fun invoke(value: Boolean): kotlin.Unit {
        when (kind) {
            0 -> {
                if (value) {
                    // The task is posted to the view's message queue, so it runs later on the UI
                    // thread; with no view, nothing is posted.
                    fragment.view?.post(ViewTaskRunnable(fragment, 9))
                }
            }
            1 -> {
                SpeedTestFragment.onStateChanged(fragment)
            }
            else -> {
                if (value) {
                    try {
                        // Skipped unless the fragment is added and its binding exists, so a
                        // detached fragment leaves the views untouched.
                        if (fragment.isAdded) {
                            val binding = fragment.binding
                            if (binding != null) {
                                val yandexBanner = binding.yandexBanner
                                val adFrame = binding.adFrame
                                val isPremium = AppPreferences.prefs?.getBoolean("premium_user", false)!!
                                if (!isPremium) {
                                    if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                                        // With isRussian set, the native frame is emptied and
                                        // hidden and the Yandex banner is shown instead.
                                        adFrame.removeAllViews()
                                        ViewUtils.hide(adFrame)
                                        ViewUtils.show(yandexBanner)
                                    } else {
                                        val nativeAd = NativeAdBinder.nativeAd
                                        // With no native ad loaded, nothing changes here, so the
                                        // frame keeps whatever it showed before.
                                        if (nativeAd != null) {
                                            val adBinding = NativeAdLayoutBinding.inflate(fragment.layoutInflater)
                                            NativeAdBinder.populate(adBinding, nativeAd)
                                            adFrame.removeAllViews()
                                            adFrame.addView(adBinding.root as NativeAdView)
                                            ViewUtils.show(adFrame)
                                        }
                                    }
                                } else {
                                    // Premium users get both ad views hidden.
                                    ViewUtils.hide(adFrame)
                                    ViewUtils.hide(yandexBanner)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Failures while showing the ad are ignored.
                    }
                } else {
                    // Mode 3 hides the ad views and, depending on preferences and activity state,
                    // may show a shimmer placeholder.
                    ViewUtils.runWhenAttached(fragment, SpeedTestCallback(fragment, 3))
                }
            }
        }
        return kotlin.Unit
    }
}
