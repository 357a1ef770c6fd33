package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

/** Where the device (or the connected server) appears to be. */
data class LocationModel(
    val latitude: Double,
    val longitude: Double,
    val timeZone: String,
    val ipAddress: String,
    val city: String,
    val countryCode: String,
    val countryName: String
) {
    val ip: String get() = ipAddress
}

/** The location shown when no look-up succeeded. */
fun getEmptyLocation(): LocationModel = LocationModel(0.0, 0.0, "", "", "", "", "")
