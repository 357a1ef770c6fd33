package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

import app.model.ServerModel

/** A titled group of recommended servers (Game, Stream, Sports). */
data class RecommendedServers(val title: String, val severs: List<ServerModel>)
