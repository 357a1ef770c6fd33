/*
 * Holds one location lookup result: coordinates, time zone, IP, city and country code.
 */
package location

data class LocationResponse(
    val latitude: Double,
    val longitude: Double,
    val timeZone: String,
    val ip: String,
    val city: String,
    val countryCode: String
)
