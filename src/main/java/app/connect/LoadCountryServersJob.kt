package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import kotlinx.coroutines.flow.first

// get all country servers
internal suspend fun ConnectViewModel.loadCountryServersJob(): List<Pair<String, String>> {
    // Waits past any Loading states, so the first finished result decides the list, whether
    // success or failure.
    val servers = serversRepository.serversState.first { it !is OperationResult.Loading }
    // Any non-success result, or a missing second element, yields an empty list below.
    val countryServerModel = (servers as? OperationResult.Success)?.data?.second

    // Early exit if countryServerModel is null
    if (countryServerModel == null) return emptyList()

    // Combine all server conversion and mapping operations into one step
    return countryServerModel.flatMap { countryServer ->
        // For each countryServerModel, map the serversList directly
        countryServer.serversList.map { serverList ->
            // Simplified mapping of the VPN Scheme
            val scheme = when (serverList.protocol.lowercase()) {
                "openvpn" -> "ov"
                "ikev2" -> "ik"
                "shadowsocks" -> "ss"
                else -> serverList.protocol
            }

            // Format the connect name
            val connect_name = "${countryServer.countryName} - ${serverList.serverName} - ($scheme)"

            // Create the name and flag pair and return it directly
            Pair(
                connect_name, countryServer.flag
            )
        }
    }
}
