/*
 * Posts an AdLoadRunnable of kind 3 onto the splash fragment's view queue; if the fragment has no
 * view, view?. skips the post and nothing happens.
 */
package splash

import androidx.fragment.app.FragmentActivity
import app.serverlist.AdLoadRunnable
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment

class CheckGdprCoroutine(
    fragment: SplashFragment,
    activity: FragmentActivity
) {
    val mFragment = fragment
    val mActivity = activity
     fun run() {
        mFragment.view?.post(AdLoadRunnable(mFragment, mActivity, 3))
    }
}
