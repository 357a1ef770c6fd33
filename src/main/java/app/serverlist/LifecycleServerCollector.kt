/*
 * Runs a new ServerStateCollector each time the fragment reaches STARTED and cancels it when the
 * fragment drops below STARTED. run suspends until the fragment is destroyed.
 */
package app.serverlist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleServerCollector(private val fragment: ServerListFragment) {

    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ServerStateCollector(fragment).run()
        }
    }
}
