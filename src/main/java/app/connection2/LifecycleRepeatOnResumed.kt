/*
 * Runs LifecycleCollectAction each time the fragment reaches RESUMED. repeatOnLifecycle cancels
 * that block when the fragment drops below RESUMED and restarts it on the next resume, and run
 * suspends until the lifecycle is destroyed.
 */
package app.connection2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment

class LifecycleRepeatOnResumed(private val fragment: ConnectionSuccessFragment) {
    suspend fun run() {
        val state = Lifecycle.State.RESUMED
        val callback = LifecycleCollectAction(fragment)
        fragment.repeatOnLifecycle(state) { callback.run() }
    }
}
