package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto

import androidx.annotation.Keep
import app.model.ServerModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One country of the server response: its name and its cities (servers). */
@Keep
@JsonClass(generateAdapter = true)
data class Servers(
    @Json(name = "cname")
    var cname: String = "",

    @Json(name = "city")
    var city: List<City> = ArrayList()
)

/** The response's city entry as the app's server model, under the country name of its group. */
fun City.toServerDescriptor(cname: String): ServerModel = ServerModel(
    id ?: 0, countryName ?: cname, cityName.orEmpty(), flag.orEmpty(), timeZone.orEmpty(),
    lat.orEmpty(), lng.orEmpty(), ipaddress.orEmpty(), protocol.orEmpty(), serverContent.orEmpty(),
    type ?: "free", username.orEmpty(), password.orEmpty(), serverType.orEmpty(), ping,
    domain.orEmpty(), port.orEmpty(), encryption.orEmpty(), ArrayList(), totalUsers, allowedUsers,
    remoteId, cpuUsage ?: 0.0, serverSpeed ?: 0.0
)
