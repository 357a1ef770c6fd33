/*
 * Posts the kind-3 ad load runnable to the fragment's view, then reads the stored premium flag and
 * hands it to navigation action kind 1 run on the fragment.
 */
package splash

import androidx.fragment.app.FragmentActivity
import navactions.NavigationAction as PremiumStateAction
import prefs.AppPreferences
import app.serverlist.AdLoadRunnable
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.runOnFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment

class PremiumCheckCoroutine(
    fragment: SplashFragment,
    activity: FragmentActivity
) {
    val mFragment = fragment
    val mActivity = activity
    fun run() {
        mFragment.view?.post(AdLoadRunnable(mFragment, mActivity, 3))
        // A missing key reads as false, but !! throws if preferences have not been set up.
        val isPremium = AppPreferences.prefs?.getBoolean(
                "premium_user", false)!!
        runOnFragment(mFragment, PremiumStateAction(1, mFragment, isPremium))
    }
}
