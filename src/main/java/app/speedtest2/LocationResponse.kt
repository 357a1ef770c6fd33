/*
 * Holds one location result, with coordinates, time zone, IP, city and country code, as a
 * SpeedTestResult.
 */
package app.speedtest2

data class LocationResponse(
    val latitude: Double,
    val longitude: Double,
    val timeZone: String,
    val ip: String,
    val city: String,
    val countryCode: String
) : SpeedTestResult
