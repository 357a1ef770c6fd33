package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

import app.model.ServerModel

/** One country of the server list with its servers. */
data class CountryServerModel(
    val countryName: String,
    val flag: String,
    var isSelected: Boolean = false,
    val serversList: ArrayList<ServerModel> = ArrayList()
)
