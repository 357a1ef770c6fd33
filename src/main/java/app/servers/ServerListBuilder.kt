/*
 * Turns a flat server list into two lists grouped by country and may replace the saved selected
 * server as a side effect. Servers are grouped by country name and sorted within each group, and
 * the groups are sorted too. A second list keeps copies of only the Stream, Game and Sports
 * servers. The grouped servers are then flattened to check for free servers and, when needed, to
 * pick a best server through ServerManager. The full list comes first in the returned pair and the
 * filtered list second.
 */
package app.servers

import analytics.AnalyticsHolder as AnalyticsHelper
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel
import formatting.ServerFormatter
import models.ServerModel
import prefs.AppPreferences
import sorting.ServerComparator
import app.connection.VpnState

class ServerListBuilder(
    private val servers: List<ServerModel>,
    private val repository: ServerManager
) {

    suspend fun build(): Pair<List<CountryServerModel>, List<CountryServerModel>> {

        val free_list = servers
            .groupBy { it.countryName }
            .map { (country, serverInCountry) ->
                val sortedServers = serverInCountry.sortedWith(ServerComparator(10))
                CountryServerModel(
                    countryName = country,
                    flag = serverInCountry.firstOrNull()?.flag ?: "",
                    false,
                    serversList = ArrayList(sortedServers)
                )
            }
            .filter { it.serversList.isNotEmpty() }
            .sortedWith(ServerComparator(9))

        // Servers are copied, so changing a filtered entry does not touch the object held in the
        // full list. Countries left with no Stream, Game or Sports servers are dropped.
        val premiumList = free_list.map { country ->
            CountryServerModel(
                countryName = country.countryName,
                flag = country.flag,
                serversList = ArrayList(
                    country.serversList.filter {
                        it.category == "Stream" || it.category == "Game" || it.category == "Sports"
                    }.map {
                        it.copy()
                    }
                )
            )
        }.filter { it.serversList.isNotEmpty() }
        premiumList.forEach { country ->
            country.serversList.joinToString(transform = ServerFormatter(24))
        }
        free_list.forEach { country ->
            country.serversList.sortedWith(ServerComparator(11)).sortedWith(ServerComparator(12))
        }
        val freeServers = mutableListOf<ServerModel>()
        free_list.forEach { freeServers.addAll(it.serversList) }
        // The event fires only when there are servers and none has type "free". An empty list logs
        // nothing.
        if (freeServers.isNotEmpty() && freeServers.none { it.type == "free" }) {
            AnalyticsHelper.logEvent("no_free_servers")
        }
        val allServers = mutableListOf<ServerModel>()
        free_list.forEach { allServers.addAll(it.serversList) }
        // An id of -1 is handled as "nothing saved yet", so a best server is picked whatever the
        // connection state.
        if (AppPreferences.selectedServer.id == -1) {
            val bestServer = ServerManager.selectBestServer(allServers, repository)
            AppPreferences.selectedServer = bestServer
        } else if (VpnState.isConnected() || VpnState.isConnecting()) {
            // Leave the current selection untouched
        } else {
            // Reselects only when the saved server is gone; skipped while connected or connecting.
            val selectedServerExists =
                allServers.any { it.id == AppPreferences.selectedServer.id && it.protocol == AppPreferences.selectedServer.protocol }
            if (!selectedServerExists) {
                val bestServer =
                    ServerManager.selectBestServer(allServers, repository)
                AppPreferences.selectedServer = bestServer
            }
        }
        return Pair(free_list, premiumList)
    }
}
