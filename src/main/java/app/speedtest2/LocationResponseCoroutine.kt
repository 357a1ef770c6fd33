/*
 * After a 50 ms delay, copies each field of a LocationModel unchanged into a LocationResponse and
 * saves it through the repository. If the coroutine is cancelled during the delay, nothing is
 * saved.
 */
package app.speedtest2

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.LocationModel
import kotlinx.coroutines.delay

suspend fun LocationResponseCoroutine(locationData: LocationModel, repository: LocationRepository) {
    delay(50L)
    var latitude = locationData.latitude
    var longitude = locationData.longitude
    var timeZone = locationData.timeZone
    var ip = locationData.ip
    var city = locationData.city
    var countryCode = locationData.countryCode
    val locationResponse = LocationResponse(latitude, longitude, timeZone, ip, city, countryCode)
    repository.save(locationResponse)
}
