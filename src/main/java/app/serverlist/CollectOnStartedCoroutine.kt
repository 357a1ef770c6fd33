/*
 * Runs collectServers each time the fragment reaches STARTED, cancelling it below STARTED.
 */
package app.serverlist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun GroupedServersFragment.collectOnStarted() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectServers()
        }
}
