package app.speedtest2

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.LocationModel
import kotlinx.coroutines.delay

/**
 * Waits 50 ms, then copies every field of the model into a LocationResponse and saves it. The copy
 * keeps the repository independent of the domain model type.
 */
suspend fun LocationResponseCoroutine(locationData: LocationModel, repository: LocationRepository) {
    delay(50L)
    var lata = locationData.latitude
    var long = locationData.longitude
    var zen = locationData.timeZone
    var isp = locationData.ip
    var cit = locationData.city
    var countryCode = locationData.countryCode
    val locationResponse = LocationResponse(lata, long, zen, isp, cit, countryCode)
    repository.save(locationResponse)
}
