package app.connect

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// handle the current connection status on the main thread
internal suspend fun ConnectViewModel.collectConnectionStatus(onEvent: (ConnectionEvent) -> Unit) {
    // Reads one snapshot before switching threads; later status changes are not collected here.
    val status = statusFlow.value
    withContext(Dispatchers.Main) {
        handleConnectionStatus(status, onEvent)
    }
}
