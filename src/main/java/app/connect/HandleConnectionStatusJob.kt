/*
 * Turns a connection status into one of three UI state events; any status not listed sends no
 * event.
 */
package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus

//handle every connection status
fun handleConnectionStatus(
    status: ConnectionStatus,
    onEvent: (ConnectionEvent) -> Unit
) {
    when (status) {
        ConnectionStatus.CONNECTING -> onEvent(ConnectionUiStateConnecting)

        // StopConnection sends the same connected event as CONNECTED.
        ConnectionStatus.CONNECTED, ConnectionStatus.StopConnection -> onEvent(ConnectionUiStateConnected)

        ConnectionStatus.DISCONNECTED, ConnectionStatus.UNKNOWN, ConnectionStatus.ERROR -> onEvent(
            ConnectionUiStateDisconnected
        )

        else -> {}
    }
}
