/*
 * Drives repository.serversState through one load: it is set to Loading, then to Success with a
 * pair from refreshServers. Offline, that pair is published only when its second element is
 * non-empty and forceReload is false. Online, the premium, CPU and speed settings are reset,
 * servers are fetched and saved when non-empty, and the refreshed pair is published. An empty
 * fetch publishes refreshServers even when that is empty, after logging a failure event.
 */
package app.servers

import android.os.Bundle
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import analytics.AnalyticsHolder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class LoadServersCoroutine(
    private val repository: ServerSyncRepository,
    private val forceReload: Boolean
) {
    suspend fun run() {
        val state = repository.serversState
        state.value = OperationResult.Loading()
        // Opposite branch of ViewUtils.isNetworkAvailable: with forceReload no cached list is published, so the state
        // stays Loading.
        if (!ViewUtils.isNetworkAvailable(repository.context)) {
            if (forceReload) return

            val data = repository.refreshServers()
            if (data.second.isNotEmpty()) {
                state.value = OperationResult.Success(data)
            }
            return
        }

        // These resets happen only on the online path, so offline loads keep the previous values.
        repository.premiumDefaultServers = null
        repository.cpuUsageState = false
        repository.serverSpeedState = false
        repository.maxCpu = 0.0
        repository.minServerSpeed = 0.0
        try {
            // Analytics exceptions are swallowed so that logging cannot abort the load.
            logEvent("load_servers")
        } catch (_: Exception) { }

        val servers = repository.fetchServers()
        if (servers.isEmpty()) {
            val fallback = repository.refreshServers()
            if (fallback.second.isNotEmpty()) {
                state.value = OperationResult.Success(fallback)
                return
            }
            try {
                logEvent("failed_to_load_servers")
            } catch (_: Exception) { }
            state.value = OperationResult.Success(fallback)
            return
        }

        repository.saveServers(servers)
        state.value = OperationResult.Success(repository.refreshServers())
    }

    private fun logEvent(event: String) {
        val bundle = Bundle()
        // The event name is used as both the bundle key and its value.
        bundle.putString(event, event)
        AnalyticsHolder.myFirebaseAnalytics.logEvent(event, bundle)
    }
}
