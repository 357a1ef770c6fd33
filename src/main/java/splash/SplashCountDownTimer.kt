/*
 * Runs the splash screen's timed steps with a countdown that ticks every second and acts by type.
 * Types 0 and 2 try on each tick to show a loaded ad or move to the ad, and request the consent
 * form when time runs out; type 1 waits silently for 4 seconds, then posts splash step 2. Type 0
 * lasts 12 seconds and may instead jump once a day to the premium screen for first-run users.
 */
package splash

import android.os.Bundle
import android.os.CountDownTimer
import prefs.AppPreferences
import util.PrefsEditor
import navigation.NavigationUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.cancelIfActive
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import java.util.Calendar
import splash.SplashStepAction as SplashRunnable

class SplashCountDownTimer private constructor(
    millisInFuture: Long,
    fragment: SplashFragment,
    val type: Int,
) : CountDownTimer(millisInFuture, 1000) {

    // Type 1 runs for 4 seconds, the other fixed type for 12 seconds
    constructor(fragment: SplashFragment, type: Int) : this(if (type == 1) 4000L else 12000L, fragment, type)

    /**
     * Any caller-chosen duration maps to type 2, which behaves like type 0 without the premium
     * jump.
     */
    constructor(millisInFuture: Long, fragment: SplashFragment) : this(millisInFuture, fragment, 2)

    val mFragment = fragment
    override fun onFinish() {
        when (type) {
            0 -> mFragment.requestConsentForm()
            1 -> mFragment.view?.post(SplashRunnable(mFragment, 2))
            else -> mFragment.requestConsentForm()
        }
    }

    override fun onTick(p0: Long) {
        when (type) {
            0 -> {
                // p0 is the time left in milliseconds, so the premium jump is tried only while at
                // least 3000 ms remain and only until mIsSplashDone is set.
                if (p0 >= 3000 && !mFragment.mIsSplashDone) {
                    val currentPremiumTime = AppPreferences.prefs?.getLong("IS_SPLASH_PREMIUM", 0) ?: 0L
                    val lastDate = Calendar.getInstance()
                    lastDate.timeInMillis = currentPremiumTime
                    val isNextDay = Calendar.getInstance()
                    // Shows once per calendar day: a stored time on 10 March and today 11 March
                    // gives a larger day of year, and the default 0 dates to 1970, so the first
                    // run always passes.
                    if (isNextDay[Calendar.YEAR] > lastDate[Calendar.YEAR] || isNextDay[Calendar.DAY_OF_YEAR] > lastDate[Calendar.DAY_OF_YEAR]) {
                        if (AppPreferences.prefs?.getBoolean("is_new_first_user", false)!!) {
                            mFragment.mIsSplashDone = true
                            if (AppPreferences.prefs?.getBoolean("isFromIran", false) != true) {
                                if (AppPreferences.prefs?.getBoolean("isRussian", false) != true) {
                                    // Saving the current time before navigating blocks another
                                    // premium jump until the next day.
                                    PrefsEditor.putLong(
                                        AppPreferences.prefs,
                                        "IS_SPLASH_PREMIUM",
                                        System.currentTimeMillis()
                                    )
                                    // Stopping the splash job and this timer before navigating
                                    // keeps later ticks or onFinish from acting on the fragment;
                                    // return skips the ad step for this tick.
                                    cancelIfActive(mFragment.splashJob)
                                    val bundle = Bundle()
                                    bundle.putBoolean("FROM_SPLASH", true)
                                    mFragment.cancelTimer()
                                    NavigationUtils.navigateSafely(mFragment, R.id.spl_fr, R.id.premiumFragment, bundle)
                                    return
                                }
                            }
                        }
                    }
                }
                // First-run users have an already loaded ad shown, and others go through
                // navigateToAd; both get the remaining time, and !! throws if preferences are
                // missing.
                if (AppPreferences.prefs?.getBoolean("is_new_first_user", false)!!) {
                    mFragment.activity?.let { mFragment.showLoadedAd(it, p0) }
                } else {
                    SplashFragment.navigateToAd(p0, mFragment)
                }
            }

            1 -> {
            }

            else -> {
                if (AppPreferences.prefs?.getBoolean("is_new_first_user", false)!!) {
                    mFragment.activity?.let { mFragment.showLoadedAd(it, p0) }
                } else {
                    SplashFragment.navigateToAd(p0, mFragment)
                }
            }
        }
    }
}
