/*
 * Starts loading the splash interstitial after a short delay, choosing the loader by the isRussian
 * flag, then continues the splash flow on the fragment: premium users go to splash step 4 and
 * others go to the banner action. As a suspend block taking a CoroutineScope it can be launched
 * directly, and invoking it just calls run.
 */
package splash

import android.app.Activity
import app.config.AdConfig
import app.ads.InterstitialAdManager
import app.ads.InterstitialAds
import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.runOnFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import splash.SplashStepAction as SplashFragmentAction
import splash.SplashBannerAction as SplashActivityAction

class ToastNavigationCoroutine(
    fragment: SplashFragment,
    activity: Activity
) : suspend (CoroutineScope) -> Unit {
    /** The coroutine-block form that ActionTask (kind 28) launches; the continuation is unused. */
    constructor(fragment: SplashFragment, activity: Activity, continuation: Continuation<*>?) : this(fragment, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    val mFragment = fragment
    val mActivity = activity
    suspend fun run() {
        // The 100 ms delay suspends without blocking the thread and is also a point where
        // cancellation can stop the rest.
        delay(100)

        if (AppPreferences.prefs?.getBoolean(
                "isRussian",
                false
            ) == true
        ) {
            // Users with the isRussian flag load through InterstitialAds with the native banner
            // id; all others load the configured splash interstitial through
            // InterstitialAdManager.
            InterstitialAds.load(
                mFragment.requireContext(),
                mActivity.getString(R.string.native_banner_id)
            )
        } else {
            InterstitialAdManager.loadInterstitial(
                mFragment.requireContext(),
                AdConfig.splashInterstitial
            )
        }

        // If the fragment has lost its activity, nothing continues; inside apply, this is that
        // activity, and the banner action receives it.
        mFragment.activity?.apply {
            // !! throws if preferences are missing; a missing premium_user key reads as false and
            // takes the banner branch.
            if (AppPreferences.prefs?.getBoolean(
                    "premium_user", false)!!){
                runOnFragment(mFragment, SplashFragmentAction(mFragment, 4))
            }else{
                runOnFragment(mFragment, SplashActivityAction(mFragment, this))
            }
        }
    }
}
