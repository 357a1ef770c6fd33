/*
 * Carries out a no-argument splash step chosen by kind: navigating to the home, language or
 * premium screen, showing an interstitial, placing or hiding the banner, finishing the activity,
 * or recording privacy-policy acceptance. Several kinds only forward to SplashFragment methods
 * such as continueSplashFlow, startStandardFlow, startPremiumTimer, or showLoading followed by
 * checkGdprAndNavigate. The default kind is the final navigation and guards itself with the
 * fragment's isNavigationDone flag, so only its first call navigates. Being both a function and a
 * Runnable lets one instance be called directly or posted to a view.
 */
package splash

import analytics.AnalyticsHolder
import app.ads.InterstitialAdHolder
import app.ads.NativeAdLoader2
import app.ads.NativeAds
import app.ads.SplashBannerState
import android.os.Bundle
import android.view.ViewGroup
import app.core.TypedHolder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.AppHelpers
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import navigation.NavigationUtils
import prefs.AppPreferences
import util.PrefsEditor

// No-argument action shared by several splash steps; [kind] selects the step.
class SplashStepAction(
    private val fragment: SplashFragment,
    private val kind: Int
) : () -> Unit, Runnable {
    /** Also posted to views (the splash's ShowAdRunnable / SplashRunnable). */
    override fun run() = invoke()

    override fun invoke() {
        when (kind) {
            0 -> {
                // Goes home when the language screen was already shown, otherwise to the language
                // screen, both starting from spl_fr.
                val isLanguageShown = AppPreferences.prefs?.getBoolean("language_activity_shown", false)!!

                if (isLanguageShown) {
                    NavigationUtils.navigateSafely(fragment, R.id.spl_fr, R.id.home_fr, null)
                } else {
                    NavigationUtils.navigateSafely(fragment, R.id.spl_fr, R.id.language_fr, null)
                }
            }
            1 -> {
                fragment.activity?.let { activity ->
                    val onAdShown = SplashBooleanAction(fragment, 2)

                    // Same interstitial pattern as SplashBannerAction kind 1, but the continuation
                    // is SplashBooleanAction kind 2, which also sets is_new_first_user; a detached
                    // fragment skips the whole step, continuation included.
                    val isPremium = AppPreferences.prefs?.getBoolean("premium_user", false)!!
                    if (isPremium) {
                        onAdShown(false)
                        return
                    }

                    InterstitialAdHolder.interstitialAd?.let { ad ->
                        ad.setAdEventListener(TypedHolder(onAdShown, 20))
                        ad.show(activity)
                    } ?: onAdShown(false)
                }
            }
            2 -> {
                fragment.continueSplashFlow()
            }
            3 -> {
                // Same effect as SplashBooleanAction kind 2, for callers that need a no-argument
                // action.
                AppPreferences.prefs!!.edit().putBoolean("is_new_first_user", true).apply()

                fragment.startStandardFlow()
            }
            4 ->{
                // Run by SplashBooleanAction kind 4 when the banner did not load.
                fragment.binding!!.apply {
                    ViewUtils.hide(adFrame)
                    ViewUtils.hide(yandexBanner)
                }
            }
            5 ->{
                // Kinds 5, 8 and 10 behave alike: finishAffinity closes this activity and those
                // below it in the task with the same affinity; with no activity attached nothing
                // happens.
                fragment.activity?.finishAffinity()
            }
            6 ->{
                // Same placement as the loaded-banner case of SplashBooleanAction kind 4, but
                // without its premium check; exceptions are swallowed.
                val isRussian = AppPreferences.prefs?.getBoolean("isRussian", false) == true
                try {
                    when {

                        isRussian -> {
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
            }
            7 ->{
                fragment.startPremiumTimer()
            }
            8 ->{
                fragment.activity?.finishAffinity()
            }
            9 ->{
                val editor = AppPreferences.prefs!!.edit()
                // The privacy-policy flag is stored before the loading indicator and the consent
                // check begin.
                editor.putBoolean("is_privacy_policy_shown", true)
                editor.apply()
                editor.apply()
                fragment.showLoading()
                fragment.checkGdprAndNavigate()
            }
            10 ->{
                fragment.activity?.finishAffinity()
            }
            else -> {
                // The guard is set before any work, so repeated calls or posts navigate once; it
                // lives on the fragment, so a new fragment instance starts unguarded.
                if (fragment.isNavigationDone) return
                fragment.isNavigationDone = true

                val isNetworkAvailable = fragment.activity?.let { ViewUtils.isNetworkAvailable(it) } ?: false
                val isLanguageActivityShown = AppPreferences.prefs?.getBoolean("language_activity_shown", false)!!
                // A native ad counts only while the language screen has not been shown, and an ad
                // from either loader is enough.
                val hasNativeAd = (!isLanguageActivityShown) && (NativeAdLoader2.nativeAd != null || NativeAds.nativeAd != null)

                val isFirstSessionForNewStrategy = AppPreferences.prefs?.getBoolean("FIRST_TIME_NEW_STRATEGY", true)!!

                // The premium screen needs a pending offer, a network and FIRST_TIME_NEW_STRATEGY
                // still true; the shown time and pending flag are reset before the region check,
                // so a user flagged isFromIran or isRussian loses the pending offer and falls
                // through to normal navigation.
                if (AnalyticsHolder.premiumPending && isNetworkAvailable && isFirstSessionForNewStrategy) {
                    PrefsEditor.putLong(AppPreferences.prefs, "PREMIUM_SHOWN_TIME", System.currentTimeMillis())
                    AnalyticsHolder.premiumPending = false
                    if (AppPreferences.prefs?.getBoolean("isFromIran", false) != true &&
                        AppPreferences.prefs?.getBoolean("isRussian", false) != true) {
                        AppHelpers.logAdRequest(fragment.logTag)
                        val args = Bundle().apply { putBoolean("FROM_SPLASH_RETURNING", true) }
                        NavigationUtils.navigateSafely(fragment, R.id.spl_fr, R.id.premium_fr, args)
                        return
                    }
                }

                // Example: language screen not yet shown and NativeAds holding an ad leads to the
                // language screen; once the language screen was shown, navigation always goes
                // home.
                if (hasNativeAd) {
                    NavigationUtils.navigateSafely(fragment, R.id.spl_fr, R.id.language_fr, null)
                } else {
                    NavigationUtils.navigateSafely(fragment, R.id.spl_fr, R.id.home_fr, null)
                }
            }
        }

    }
}
