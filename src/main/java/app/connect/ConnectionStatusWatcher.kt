/*
 * Reads the current value of readOnlyStatusFlow and emits the opposite request into statusFlow,
 * toggling the connection.
 */
package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus

// Stops an active or pending connection, otherwise requests a new one.
internal suspend fun watchConnectionStatus(viewModel: ConnectViewModel) {
    val status = viewModel.readOnlyStatusFlow.value
    val sink = viewModel.statusFlow
    // CONNECTING, CONNECTED and NewConnection lead to StopConnection, while DISCONNECTED, UNKNOWN,
    // StopConnection and ERROR lead to NewConnection. Any other status emits nothing.
    when {
        status is ConnectionStatus.CONNECTING ||
            status == ConnectionStatus.CONNECTED -> sink.emit(ConnectionStatus.StopConnection)

        status is ConnectionStatus.NewConnection -> sink.emit(ConnectionStatus.StopConnection)

        status is ConnectionStatus.DISCONNECTED ||
            status == ConnectionStatus.UNKNOWN ||
            status == ConnectionStatus.StopConnection -> sink.emit(ConnectionStatus.NewConnection)

        status is ConnectionStatus.ERROR -> sink.emit(ConnectionStatus.NewConnection)
    }
}
