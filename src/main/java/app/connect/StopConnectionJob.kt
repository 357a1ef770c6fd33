package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus

//stop connection job
internal suspend fun ConnectViewModel.stopConnectionJob() {
    // Check current connection status, and only proceed if it's CONNECTED or CONNECTING
    if (statusFlow.value == ConnectionStatus.CONNECTED ||
        statusFlow.value == ConnectionStatus.CONNECTING
    ) {

        // Emit StopConnection status to signal that we are disconnecting
        statusFlow.emit(ConnectionStatus.StopConnection)
    }
}
