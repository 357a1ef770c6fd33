/*
 * Thin extensions that give account-screen helpers the screen's reload steps and a debounced
 * click; each forwards to one member of AccountFragment or View.
 */
package app.account.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account.AccountFragment
import extensions.setSafeClick
import kotlinx.coroutines.launch

/** The account helpers' names for the screen's own members. */

/** Loads again (shows the loading view, then starts the billing connection: loadingDelay). */
fun AccountFragment.startLoadingDelay() {
    // Launching in viewLifecycleOwner's scope cancels the load when the view is destroyed, and
    // calling this while no view exists throws, because viewLifecycleOwner is then unavailable.
    viewLifecycleOwner.lifecycleScope.launch { loadingDelay() }
}

/** Reloads the sessions list. */
fun AccountFragment.refreshSessions() = fetchLoginSessions()

/** A session row's (debounced) click. */
internal fun View.bindClick(action: () -> Any?) = setSafeClick(action)
