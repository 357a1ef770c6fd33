/*
 * After a 250 ms pause, hides the fragment's ad frame for premium users or in test mode. Otherwise
 * it posts ConnectDialogRunnable with code 0 on the fragment view. Nothing happens if the fragment
 * has lost its activity, or if it has lost its view on the non-premium path.
 */
package app.connect

import util.ViewFinder

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.delay
import prefs.AppPreferences

suspend fun delayedPremiumPrompt(fragment: ConnectFragment) {
    delay(250L)
    val activity = fragment.activity
    if (activity != null) {
        val premiumUser = AppPreferences.prefs!!.getBoolean("premium_user", false)
        if (premiumUser || ViewFinder.isTestMode()) {
            fragment.hideAdFrame()
            return
        }
        val view = fragment.view
        if (view != null) {
            view.post(ConnectDialogRunnable(fragment, activity, 0))
        }
    }
}
