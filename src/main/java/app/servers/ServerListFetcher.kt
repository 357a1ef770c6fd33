/*
 * Reads one Firestore document, takes a JSON server response from one of its fields, and parses it
 * with Moshi. The servers then go through ServerManager for config, protocol filtering and
 * encryption. No failure is thrown to the caller: each one returns the list created at the start,
 * which stays empty unless encryptServers replaced it.
 */
package app.servers

import app.ads.handler.AdEventHandler
import com.google.firebase.firestore.DocumentSnapshot
import com.squareup.moshi.Moshi
import com.valtavo.proxy.unblock.cypher.NativeLib
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto.ServerResponseModel
import app.config.AdConfig
import kotlinx.coroutines.tasks.await
import models.ServerModel

class ServerListFetcher(private val repository: ServerManager) {
    suspend fun fetch(): List<ServerModel>? {
        // Starts as an empty list, so each early return gives callers an empty list rather than
        // null.
        var serverList_fireStore: List<ServerModel>? = ArrayList()
        // Location state on the repository is cleared before any network call. This means it is
        // reset even when the read below fails.
        repository.userLocation = null
        repository.isLocationFetched = false
        repository.isLocationFetching = false
        repository.latitude = 0.0
        repository.longitude = 0.0
        try {
            // The collection path comes from NativeLib through rotateLetters, and the document id
            // comes from AdConfig. A missing native library throws UnsatisfiedLinkError, which the
            // outer catch handles.
            val fireStoreTask = repository.firestore
                .collection(AdEventHandler.rotateLetters(NativeLib.getFireStoreCollectionPath()))
                .document(AdConfig.firestoreKeyV7)
                .get()
            val documentSnapshot: DocumentSnapshot?
            val dataMap: Map<*, *>?
            val jsonMapRaw: Any?
            try {
                // A failed await returns the empty list straight away, skipping the outer catch.
                documentSnapshot = fireStoreTask.await()
                dataMap = documentSnapshot?.data
                jsonMapRaw = dataMap?.get(AdEventHandler.rotateLetters(NativeLib.getFireStoreDataKey()))
            } catch (e: Exception) {
                return serverList_fireStore
            }
            val response = jsonMapRaw
            if (response == null) {
                return serverList_fireStore
            }
            // The field value is turned into text and parsed as JSON. A parse error throws, is
            // caught by the outer catch, and the empty list is returned.
            val responseHolder = response.toString()
            val serverResponse = Moshi.Builder().build()
                .adapter(ServerResponseModel::class.java)
                .fromJson(responseHolder)
            if (serverResponse == null) {
                return serverList_fireStore
            }
            val servers =
                serverResponse.servers
            if (servers == null) {
                return serverList_fireStore
            }
            // The config is applied only once a non-null servers list is known, and before
            // filtering.
            ServerManager.applyServerConfig(repository, serverResponse)
            val shadowsocksCountries =
                serverResponse.shadowsocksCountries
            val tcpModeFlag =
                serverResponse.tcpMode
            val serverLoadFactor =
                serverResponse.serverLoadFactor
            val defaultServerId =
                serverResponse.defaultServerReference
            val filteredServers = ServerManager.filterServersByProtocol(repository, servers)
            val server_list = filteredServers.map { server ->
                server.copy(shadowsocksCountries = shadowsocksCountries)
            }
            // A missing activeServers count becomes 0.
            val activeConnectionsForCity = serverResponse.activeServers?.toInt()?:0

            // A null flag becomes the text "null" here, because Kotlin's toString on null gives
            // that string. The same applies to defaultRefKey below.
            val tcpMode = tcpModeFlag.toString()
            val loadFactor = serverLoadFactor?.toInt()?:0
            val defaultRefKey = defaultServerId.toString()
            serverList_fireStore = ServerManager.encryptServers(
                repository,
                server_list,
                activeConnectionsForCity,
                tcpMode,
                loadFactor,
                defaultRefKey
            )
        } catch (e: Exception) {

        } catch (e: UnsatisfiedLinkError) {

        }
        // After a caught exception this is still the initial empty list unless encryptServers had
        // already assigned it.
        return serverList_fireStore
    }
}
