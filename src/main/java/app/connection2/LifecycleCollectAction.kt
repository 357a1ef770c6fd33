/*
 * Switches to the main dispatcher and hands that coroutine scope to the fragment's
 * observeConnectionState, suspending until the call returns.
 */
package app.connection2

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LifecycleCollectAction(private val fragment: ConnectionSuccessFragment) {
    suspend fun run() {
        withContext(Dispatchers.Main) { fragment.observeConnectionState(this) }
    }
}
