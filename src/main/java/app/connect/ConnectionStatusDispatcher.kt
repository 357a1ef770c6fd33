/*
 * Maps one connection status to a UI state emitted through the owner, so ERROR and UNKNOWN both
 * show as disconnected.
 */
package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus

class ConnectionStatusDispatcher(private val status: ConnectionStatus,
                                 private val owner: ConnectViewModel) {
    suspend fun run() {
        // Checks run in order, so each status emits at most one state.
        if (status == ConnectionStatus.CONNECTING) {
            owner.emit(ConnectionUiStateConnecting)
        } else {
            if (status == ConnectionStatus.CONNECTED) {
                owner.emit(ConnectionUiStateConnected)
            } else {
                if (status == ConnectionStatus.DISCONNECTED) {
                    owner.emit(ConnectionUiStateDisconnected)
                } else {
                    // ERROR and UNKNOWN reuse the disconnected state; any other status emits
                    // nothing.
                    if (status == ConnectionStatus.ERROR ||
                        status == ConnectionStatus.UNKNOWN
                    ) {
                        owner.emit(ConnectionUiStateDisconnected)
                    }
                }
            }
        }
    }
}
