/*
 * Handles one status by switching to the main dispatcher and running a fresh
 * ConnectionStatusDispatcher there.
 */
package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusCollectorCoroutine(private val owner: ConnectViewModel) {
    /**
     * Suspends until the dispatcher's emit finishes on the main thread.
     */
    suspend fun run(status: ConnectionStatus) {
        // Status events are dispatched on the main thread
        withContext(Dispatchers.Main) {
            ConnectionStatusDispatcher(status, owner).run()
        }
    }
}
