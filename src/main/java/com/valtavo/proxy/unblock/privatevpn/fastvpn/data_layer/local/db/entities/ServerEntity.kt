/*
 * Row model for one stored VPN server, holding location, connection credentials, protocol settings
 * and load figures. Only id is fixed after construction; every other field can be changed in
 * place.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities

/**
 * Ping, speed and CPU usage default to zero, and user counts to null, when they are not supplied.
 */
data class ServerEntity(
    val id: Int,
    var countryName: String,
    var cityName: String,
    var flag: String,
    var timeZone: String,
    var lat: String,
    var lng: String,
    var ipaddress: String,
    var protocol: String,
    var serverContent: String,
    var type: String,
    var username: String,
    var password: String,
    var serverType: String,
    var ping: Int = 0,
    var domain: String,
    var port: String,
    var encryptionMethod: String,
    var shadowsocksCountries: List<String> = ArrayList(),
    var totalUsers: Int? = null,
    var allowedUsers: Int? = null,
    var remoteId: String? = null,
    var serverSpeed: Double = 0.0,
    var cpuUsage: Double = 0.0
)
