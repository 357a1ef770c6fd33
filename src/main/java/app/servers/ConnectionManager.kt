/*
 * Looks up the device's public location over HTTP through ApiClient and turns every failure into
 * an empty location or a null country code. fetchLocation first finds the public IP, trying a
 * second lookup when the first yields nothing. It then requests reverse geocoding and merges the
 * IP and a time zone into a LocationModel. fetchCountryCode reads only the country field of the
 * first IP lookup, and the remaining members forward to these two.
 */
package app.servers

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.LocationModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.getEmptyLocation

class ConnectionManager(
    private val apiService: ApiClient,
) {
    suspend fun fetchLocation(): LocationModel {
        return try {
            var ipAddress: String? = null
            // Errors from the first IP lookup are swallowed here so the fallback still runs; an
            // unsuccessful response leaves ipAddress null.
            try {
                val ipInfoResponse = apiService.getIpInfo("https://ipinfo.io/json")
                if (ipInfoResponse.isSuccessful) {
                    ipAddress = ipInfoResponse.body()?.ip
                }
            } catch (e: Exception) {
            }
            if (ipAddress.isNullOrEmpty()) {
                // Placeholder kept when the fallback lookup fails
                ipAddress = "--"
                try {
                    val alternativeIpResponse = apiService.getPublicIp("https://api.ipify.org/?format=json")
                    if (alternativeIpResponse.isSuccessful)
                        // A successful fallback replaces the placeholder with its body's ip, which
                        // can be null, and then the check below yields the empty location; a
                        // failed or throwing fallback keeps "--", so a location is still built.
                        ipAddress = alternativeIpResponse.body()?.ip
                } catch (e: Exception) {
                }
            }

            // The geocode request is made whatever the IP outcome, outside the inner guards, so a
            // throw here reaches the outer catch.
            val locationResponse =
                apiService.getReverseGeocode("https://api.bigdatacloud.net/data/reverse-geocode-client")

            if (locationResponse.isSuccessful) {
                locationResponse.body()?.let { clientResponse ->
                    if (!ipAddress.isNullOrEmpty()) {
                        // A null localityInfo makes !! throw, and the outer catch returns the
                        // empty location; the first entry described as "time zone" sets timeZone,
                        // otherwise the response's own value stays.
                        for (informative in clientResponse.localityInfo!!.informative) {
                            if (informative.desc == "time zone") {
                                clientResponse.timeZone = informative.name
                                break
                            }
                        }
                        clientResponse.ip = ipAddress
                        LocationModel(
                            latitude = clientResponse.latitude ?: 0.0,
                            longitude = clientResponse.longitude ?: 0.0,
                            timeZone = clientResponse.timeZone
                                ?: "",
                            ipAddress = clientResponse.ip.orEmpty(),
                            city = clientResponse.city.orEmpty(),
                            countryCode = clientResponse.countryCode.orEmpty(),
                            countryName = clientResponse.countryName.orEmpty()
                        )
                    } else {
                        getEmptyLocation()
                    }
                } ?: getEmptyLocation()
            } else {
                getEmptyLocation()
            }
        } catch (e: Exception) {
            getEmptyLocation()
        }
    }


/**
 * Returns the country of the first IP lookup, or null when the call fails, throws or has no body.
 */
suspend fun fetchCountryCode(): String? {
    return try {
        val ipInfoResponse = apiService.getIpInfo(
            "https://ipinfo.io/json"
        )
        if (ipInfoResponse.isSuccessful) {
            ipInfoResponse.body()?.country
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}

/** The name the server manager calls. */
suspend fun getCountryCode(): String? = fetchCountryCode()

/** The country-code look-up under the name its continuation re-enters. */
suspend fun waitForConnection(): String? = fetchCountryCode()

companion object {
    /** The location look-up in the static form its continuation re-enters. */
    @JvmStatic suspend fun connect(owner: ConnectionManager): LocationModel = owner.fetchLocation()
}
}
