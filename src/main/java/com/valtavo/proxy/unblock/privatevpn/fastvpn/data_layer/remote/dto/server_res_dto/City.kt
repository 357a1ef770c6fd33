/*
 * Describes one city entry of a server list response as Moshi decodes it from JSON, with each
 * @Json name mapping a response key onto a property. Every property is mutable and has a default,
 * so a response missing any key still decodes, and values can be changed after parsing.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class City(

    @Json(name = "id")
    var id: Int? = null,

    @Json(name = "country")
    var countryName: String? = null,

    @Json(name = "city_name")
    var cityName: String? = null,


    @Json(name = "flag")
    var flag: String? = null,

    @Json(name = "timezone")
    var timeZone: String? = null,

    @Json(name = "lat")
    var lat: String? = null,

    @Json(name = "lng")
    var lng: String? = null,

    @Json(name = "ipaddress")
    var ipaddress: String? = null,

    @Json(name = "protocol")
    var protocol: String? = null,

    @Json(name = "server_content")
    var serverContent: String? = null,

    @Json(name = "type")
    var type: String? = "free",

    @Json(name = "username")
    var username: String? = null,

    @Json(name = "password")
    var password: String? = null,

    @Json(name = "server_type")
    var serverType: String? = null,

    // extra

    var ping: Int = 0,

    @Json(name = "domain")
    var domain: String? = null,

    @Json(name = "port")
    var port: String? = null,
    @Json(name = "encryption")
    var encryption: String? = null,

    @Json(name = "total_users")
    var totalUsers: Int? = null,

    @Json(name = "allowed_users")
    var allowedUsers: Int? = null,

    @Json(name = "remote_id")
    var remoteId: String? = null,
    @Json(name = "cpu_usage")
    var cpuUsage: Double? = 0.0,
    @Json(name = "server_speed")
    var serverSpeed: Double? = 0.0,
)
