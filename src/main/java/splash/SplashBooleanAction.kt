/*
 * Continues the splash flow after an asynchronous result, with kind deciding what the boolean
 * means. Kind 0 treats it as premium status, stores it and logs an analytics event. Kinds 1, 2 and
 * 3 ignore it and call startStandardFlow, kind 2 first setting is_new_first_user. Kind 4 treats it
 * as banner-loaded and moves the shared banner into the fragment's ad frame or hides the frame,
 * and any other kind restarts the fragment's timer when true.
 */
package splash

import analytics.AnalyticsHolder
import app.ads.SplashBannerState
import android.os.Bundle
import android.view.ViewGroup
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import prefs.AppPreferences

// Boolean callback shared by several splash steps; [kind] selects the step.
class SplashBooleanAction(
    private val fragment: SplashFragment,
    private val kind: Int
) : (Boolean) -> Unit {
    override fun invoke(adShown: Boolean) {
        when (kind) {
            0 -> {
                val isPremium = adShown

                // A non-premium result resets user_type to "Fr" and zeroes both stored times, but
                // only when a different type was stored, so repeat calls leave the times alone.
                if (!isPremium) {
                    val lastType = AppPreferences.prefs?.getString("user_type", "Fr")!!
                    if (lastType != "Fr") {
                        AppPreferences.setUserType("Fr")
                        AppPreferences.setStoredTimeA(0L)
                        AppPreferences.setStoredTimeB(0L)
                    }
                }
                val isPremium1 = adShown
                val editor = AppPreferences.prefs!!.edit()
                // This is the premium_user flag that the splash ad steps read before showing any
                // ad.
                editor.putBoolean("premium_user", isPremium1)
                editor.apply()
                editor.apply()
                // Event name and its single bundle entry are both "premium_user" or "free_user"; a
                // logging failure is ignored so it cannot stop the flow.
                val event = if (isPremium1) "premium_user" else "free_user"
                try {
                    val bundle = Bundle().apply { putString(event, event) }
                    AnalyticsHolder.myFirebaseAnalytics.logEvent(event, bundle)
                } catch (e: Exception) {
                }
            }

            1 -> {
                fragment.startStandardFlow()
            }

            2 -> {
                // The flag is stored before the flow starts; apply updates the in-memory
                // preferences at once and writes to disk asynchronously.
                AppPreferences.prefs!!.edit().putBoolean("is_new_first_user", true).apply()

                fragment.startStandardFlow()
            }

            3 -> {
                fragment.startStandardFlow()
            }

            4 -> {
                val isLoaded = adShown
                if (isLoaded) {
                    try {
                        // Order of checks: premium hides both banner containers, the isRussian
                        // setting clears the frame and shows the alternate banner, otherwise the
                        // cached AdView goes into adFrame; a null cached banner leaves the views
                        // unchanged.
                        val isPremium = AppPreferences.prefs?.getBoolean("premium_user", false)!!
                        when {
                            isPremium -> {
                                fragment.binding!!.apply {
                                    ViewUtils.hide(adFrame)
                                    ViewUtils.hide(yandexBanner)
                                }
                            }

                            AppPreferences.prefs?.getBoolean("isRussian", false) == true -> {
                                fragment.binding!!.apply {
                                    adFrame.removeAllViews()
                                    ViewUtils.hide(adFrame)
                                    ViewUtils.show(yandexBanner)
                                }
                            }

                            else -> {
                                val ad = SplashBannerState.bannerView
                                if (ad != null) {
                                    fragment.binding!!.apply {
                                        // A view can have only one parent, and addView throws if
                                        // it still has one, so the banner is first detached from
                                        // any earlier container.
                                        ad.parent?.let { (it as ViewGroup).removeView(ad) }
                                        adFrame.removeAllViews()
                                        adFrame.addView(ad)
                                        ViewUtils.show(adFrame)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    // A failed load hands SplashStepAction kind 4, which hides both banner
                    // containers, to ViewUtils.runWhenAttached instead of touching the views here.
                    ViewUtils.runWhenAttached(fragment, SplashStepAction(fragment, 4))
                }
            }

            else -> {
                if (adShown) {
                    // Posting runs the timer restart on the main thread after the current message;
                    // a null view means nothing happens, and false is ignored.
                    fragment.view?.post { fragment.onInterstitialAdClosedStartTimer() }
                }
            }
        }

    }
}
