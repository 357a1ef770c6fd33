/*
 * Produces a flow that emits Loading and then one Success location. While the VPN is connected the
 * location comes from the saved current server; otherwise it comes from ConnectionManager's
 * network lookup.
 */
package app.servers

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.LocationModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.Result
import app.connection.VpnState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import prefs.AppPreferences

class LocationLoader(private val repository: ConnectionManager) {
    suspend operator fun invoke() = callbackFlow {
        trySend(Result.Loading(""))

        if (VpnState.isConnected()) {
            val apiResponse = AppPreferences.currentServer()

            val locationModel =  LocationModel(
                latitude = apiResponse.latitude.toDouble(),
                longitude = apiResponse.longitude.toDouble(),
                timeZone = apiResponse.timeZone,
                ipAddress = apiResponse.ip,
                city = apiResponse.city,
                countryCode = apiResponse.countryCode,
                countryName = apiResponse.countryName,
            )

            trySend(Result.Success(locationModel))
        } else {
            val data = repository.fetchLocation()
            trySend(Result.Success(data))
        }

        // awaitClose keeps the flow open after the two sends until the collector cancels, because
        // callbackFlow fails if its block returns without it. flowOn runs this block on the IO
        // dispatcher.
        awaitClose()
    }.flowOn(Dispatchers.IO)
}
