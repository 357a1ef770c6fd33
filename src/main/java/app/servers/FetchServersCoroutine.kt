/*
 * Runs RandomDelayAction for one server inside a suspend call.
 */
package app.servers

import app.model.ServerModel

/** Per-server background step of refreshServers: gives the server its shown ping (delay). */
class FetchServersCoroutine(private val server: ServerModel) {
    suspend fun run() {
        RandomDelayAction(server).run()
    }
}
