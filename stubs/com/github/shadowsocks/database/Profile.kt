// Stand-in for the shadowsocks-android core's com.github.shadowsocks.database.Profile: one server
// profile (host, port, password, cipher) and the per-app proxy settings (proxyApps, bypass,
// individual = package names, one a line).
package com.github.shadowsocks.database

data class Profile(
    var id: Long = 0L,
    var name: String? = "",
    var host: String = "",
    var remotePort: Int = 8388,
    var password: String = "",
    var method: String = "aes-256-cfb",
    var proxyApps: Boolean = false,
    var bypass: Boolean = false,
    var individual: String = ""
)
