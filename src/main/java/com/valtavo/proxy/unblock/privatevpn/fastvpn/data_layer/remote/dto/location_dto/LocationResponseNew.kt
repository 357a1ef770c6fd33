/*
 * Holds the replies of three IP and place look-ups. Every field is nullable with a default, so a
 * key the reply lacks stays null. @Keep stops shrinking from renaming or removing these fields,
 * whose names must match the reply's keys.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.location_dto

import androidx.annotation.Keep

/** Reply of the IP info look-up: public IP, country code and provider (org). */
@Keep
data class LocationResponseNew(
    var ip: String? = null,
    var country: String? = null,
    var org: String? = null,
    var city: String? = null,
    var region: String? = null,
    var loc: String? = null,
    var timezone: String? = null
)

/** Reply of the public-IP look-up. */
@Keep
data class PublicIpResponse(var ip: String? = null)

/** Reply of the reverse geocode look-up; timeZone and ip are filled in by the caller. */
@Keep
data class ReverseGeocodeResponse(
    var latitude: Double? = null,
    var longitude: Double? = null,
    var city: String? = null,
    var countryCode: String? = null,
    var countryName: String? = null,
    var localityInfo: LocalityInfo? = null,
    var timeZone: String? = null,
    var ip: String? = null
)

/**
 * Starts as an empty list when the reply leaves the key out.
 */
@Keep
data class LocalityInfo(var informative: List<Informative> = ArrayList())

@Keep
data class Informative(var name: String? = null, var description: String? = null) {
    /**
     * Only reads description back under a shorter name.
     */
    val desc: String? get() = description
}
