/*
 * Holds the server-list reply, with one property per JSON key named in its @Json annotation.
 * ServerResponseModelJsonAdapter reads it from JSON and writes it back.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ServerResponseModel(

    @Json(name = "status")
    var status: String? = null,

    @Json(name = "code")
    var code: Int? = null,

    @Json(name = "shadowsocks_countries")
    var shadowsocksCountries: List<String> = ArrayList(),

    @Json(name = "active_servers")
    var activeServers: Int? = null,

    @Json(name = "tcp_mode")
    var tcpMode: String? = null,

    @Json(name = "server_load_factor")
    var serverLoadFactor: Int? = null,

    @Json(name = "default_server_reference")
    var defaultServerReference: String? = null,

    @Json(name = "premium_default_servers")
    var premiumDefaultServers: List<String>? = null,

    @Json(name = "cpu_usage_state")
    var cpuUsageState: Boolean? = false,

    @Json(name = "server_speed_state")
    var serverSpeedState: Boolean? = false,

    @Json(name = "max_cpu")
    var maxCpu: Double? = 0.0,

    @Json(name = "min_server_speed")
    var minServerSpeed: Double? = 0.0,

    @Json(name = "servers")
    var servers: List<Servers>? = ArrayList()
)
