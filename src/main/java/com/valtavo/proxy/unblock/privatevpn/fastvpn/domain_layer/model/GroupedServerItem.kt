package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

/** Rows of the grouped server list: a header, a country, or a recommended group. */
sealed class GroupedServerItem {
    data class Header(val title: String) : GroupedServerItem()
    data class ServerItem(val country: CountryServerModel) : GroupedServerItem()
    data class RecommendedItem(val recommendedServers: RecommendedServers) : GroupedServerItem()
}
