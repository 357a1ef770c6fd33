/*
 * Fetches the server list from an HTTP API endpoint. It runs the list through the same
 * ServerManager steps as the Firestore path: config, protocol filter, copying in the shadowsocks
 * countries, then encryption. An unsuccessful response, a missing body or server list, a thrown
 * exception, or a null from encryptServers all give an empty list, never null.
 */
package app.servers

import analytics.AnalyticsHolder as AnalyticsHelper
import models.ServerModel

class ServerListLoader(private val repository: ServerManager,private val endpoint:String) {

    suspend fun load(): List<ServerModel> {
        try {
            val key = ServerManager.buildKeyString(repository)
            val charRange = 'a'..'z'
            // Builds a user agent of the form "com.<random>.<random>", with both random parts
            // drawn from lowercase a to z.
            val randomUserAgentString =
                "com." + ServerManager.randomString(charRange).toString() + "." + ServerManager.randomString(
                    charRange
                ).toString()
            val s = repository.serverApi.getServerList(
                endpoint,
                randomUserAgentString, key
            )
            val list = ArrayList<ServerModel>()
            if (!s.isSuccessful) {
                return list
            }
            val body = s.body() ?: return list
            val servers = body.servers ?: return list
            // Config is applied only after a body with servers has arrived.
            ServerManager.applyServerConfig(repository, body)
            val countries = body.shadowsocksCountries
            val global_flag = body.tcpMode
            val serverLoadFactor = body.serverLoadFactor
            val defaultServerId = body.defaultServerReference
            val filteredServers = ServerManager.filterServersByProtocol(repository, servers)
            val f_list: MutableList<ServerModel> =
                ArrayList<ServerModel>()
            val iterator = filteredServers.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                f_list.add(
                    element.copy(shadowsocksCountries = countries)
                )
            }
            // Logged when protocol filtering leaves nothing. The empty list is still passed on to
            // encryptServers.
            if (f_list.isEmpty()) {
                AnalyticsHelper.logEvent("empty_server_list")
            }
            return ServerManager.encryptServers(
                repository,
                f_list,
                (body.activeServers?.toInt()?:0) ?: 0,
                global_flag.toString(),
                serverLoadFactor?.toInt()?:0,
                defaultServerId.toString()
            ) ?: ArrayList()
        } catch (e: Exception) {
            return ArrayList()
        }
    }
}
