/*
 * Runs FetchServersCoroutine with the held settings on the IO dispatcher and suspends the caller
 * until that run returns.
 */
package app.servers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ServerModel

class BackgroundTaskCoroutine(
    private val repository: ServerSyncRepository,
    private val settings: ServerModel
) {
    suspend fun run() {
        withContext(Dispatchers.IO) { FetchServersCoroutine(settings).run() }
    }
}
