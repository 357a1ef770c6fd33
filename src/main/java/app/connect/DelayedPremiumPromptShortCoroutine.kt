/*
 * Like delayedPremiumPrompt, but it waits 100 ms and posts ConnectDialogRunnable with code 3.
 * Premium or test-mode users get the ad frame hidden; others get the runnable queued only while
 * both activity and view exist.
 */
package app.connect

import util.ViewFinder

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.delay
import prefs.AppPreferences

suspend fun delayedPremiumPromptShort(fragment: ConnectFragment) {
    delay(100L)
    val activity = fragment.activity
    if (activity != null) {
        val premiumUser = AppPreferences.prefs!!.getBoolean("premium_user", false)
        if (premiumUser || ViewFinder.isTestMode()) {
            fragment.hideAdFrame()
            return
        }
        val view = fragment.view
        if (view != null) {
            view.post(ConnectDialogRunnable(fragment, activity, 3))
        }
    }
}
