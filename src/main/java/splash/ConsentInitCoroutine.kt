/*
 * Initializes consent with the fragment's context, then moves to the main dispatcher to run the
 * premium check, so within one run consent setup comes before ad loading and the premium
 * navigation step.
 */
package splash

import androidx.fragment.app.FragmentActivity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import app.ads.ConsentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConsentInitCoroutine(
    fragment: SplashFragment,
    activity: FragmentActivity
) {
    val mFragment = fragment
    val mActivity = activity
    suspend fun run() {
        // Use the fragment's host context for consent initialization
        ConsentManager.initializeConsent(mFragment.requireContext())
        withContext(Dispatchers.Main) {
            PremiumCheckCoroutine(mFragment, mActivity).run()
        }
    }
}
