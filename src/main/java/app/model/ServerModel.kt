/*
 * Mutable data class for one server. Its derived properties give other names and display strings
 * over the stored fields. Equality, hashCode and copy use only the 24 primary-constructor fields.
 */
package app.model

/**
 * The one server model of the app (also reached as ServerDescriptor, model.ServerModel,
 * models.ServerModel, models.ProtocolModel, app.connect.ServerModel, app.servers.ServerModel).
 * Stored as Gson JSON in the prefs (selected server); the extra names below are read-through
 * views of the 24 stored fields, so Gson writes only the fields. id -1 = nothing selected.
 */
data class ServerModel(
    var id: Int = -1,
    var countryName: String = "",
    var cityName: String = "",
    var flag: String = "",
    var timeZone: String = "",
    var lat: String = "",
    var lng: String = "",
    var ipaddress: String = "",
    var protocol: String = "",
    var serverContent: String = "",
    var type: String = "",
    var username: String = "",
    var password: String = "",
    var serverType: String = "",
    var ping: Int = 0,
    var domain: String = "",
    var port: String = "",
    var encryptionMethod: String = "",
    var shadowsocksCountries: List<String> = ArrayList(),
    var totalUsers: Int? = null,
    var allowedUsers: Int? = null,
    var remoteId: String? = null,
    var cpuUsage: Double = 0.0,
    var serverSpeed: Double = 0.0
) {
    /**
     * Only the exact lower-case type "premium" counts, so "Premium" is not premium.
     */
    val premium: Boolean get() = type == "premium"
    val tier: String get() = type
    val category: String get() = serverType
    val name: String get() = cityName
    val serverName: String get() = cityName
    val city: String get() = cityName
    val ip: String get() = ipaddress
    /**
     * The numeric id as text, so the unselected default reads "-1".
     */
    val serverId: String get() = id.toString()
    val latitude: String get() = lat
    val longitude: String get() = lng
    val countries: List<String> get() = shadowsocksCountries
    val flagUrl: String get() = flag
    /** Region line of the connect screen, e.g. "Germany - Frankfurt". */
    val title: String get() = if (cityName.isEmpty()) countryName else "$countryName - $cityName"
    // Lines of the connection report: country, city, address.
    val subtitle: String get() = countryName
    val text: String get() = cityName
    val footer: String get() = ipaddress
    /**
     * load and priority are the raw user counts and stay null until those fields are set.
     */
    val load: Int? get() = totalUsers
    val priority: Int? get() = allowedUsers
    /** ISO code of countryName (English name), "" when it is not a known country name. */
    val countryCode: String
        get() = java.util.Locale.getISOCountries().firstOrNull {
            java.util.Locale("", it).getDisplayCountry(java.util.Locale.ENGLISH).equals(countryName, true)
        } ?: ""
    /**
     * Writing delay writes ping, so the two always hold the same value.
     */
    var delay: Int
        get() = ping
        set(value) { ping = value }
}
