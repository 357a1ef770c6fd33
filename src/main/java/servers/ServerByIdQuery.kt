/*
 * Looks up one row of servers_list by its id and turns it into a ServerEntity, or returns null
 * when no row matches. ServerDaoImpl.getServerById hands an instance to Room's performSuspending,
 * which calls invoke with a connection. The query uses the Gson held in the DAO's converters field
 * to rebuild the countries list from stored JSON. Column positions are resolved by name before the
 * row is stepped, and the prepared statement is closed on every path.
 */
package servers

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity
import converters.CountriesTypeToken

class ServerByIdQuery(val id: Int, val dao: ServerDaoImpl) : Function1<SQLiteConnection, ServerEntity?> {

    override fun invoke(connection: SQLiteConnection): ServerEntity? {
        val aaPrefPopupError = id
        // LIMIT 1 caps the result at one row, though id is the primary key, so at most one row
        // could match anyway.
        val statement = connection.prepare("SELECT * FROM servers_list  WHERE id =? LIMIT 1")
        return try {
            // SQLite parameters are 1-based, so index 1 fills the single ? with the requested id.
            statement.bindLong(1, aaPrefPopupError.toLong())
            // Each index is found by column name rather than assumed from the SELECT * order, and
            // a missing column throws here, before any row is read.
            val idIndex = getColumnIndexOrThrow(statement, "id")
            val countryNameIndex = getColumnIndexOrThrow(statement, "countryName")
            val nativeAdPreference = getColumnIndexOrThrow(statement, "city_name")
            val aaPrefAdManagerAppOpen = getColumnIndexOrThrow(statement, "flag")
            val aaPrefFirstOpenNearlyEnabled = getColumnIndexOrThrow(statement, "time_zone")
            val aaPrefEnhancedAdBlock = getColumnIndexOrThrow(statement, "lat")
            val aaPrefAdOptimization = getColumnIndexOrThrow(statement, "lng")
            val aaPrefPopupBlock = getColumnIndexOrThrow(statement, "ip_address")
            val protocolIndex = getColumnIndexOrThrow(statement, "protocol")
            val nativeAdPreferenceMax = getColumnIndexOrThrow(statement, "server_content")
            val inlineAdOptimizationMax = getColumnIndexOrThrow(statement, "type")
            val bannerAdManagerAppOpen = getColumnIndexOrThrow(statement, "user_name")
            val nativeAdDisplayTime = getColumnIndexOrThrow(statement, "password")
            val bannerAdDetection = getColumnIndexOrThrow(statement, "server_type")
            val bannerAdFirstOpenNearlyEnabled = getColumnIndexOrThrow(statement, "ping")
            val domainIndex = getColumnIndexOrThrow(statement, "domain")
            val bannerAdRoutingEnabled = getColumnIndexOrThrow(statement, "port")
            val bannerAdFrequencyCapping = getColumnIndexOrThrow(statement, "encryption_method")
            val interstitialAdRoutingEnabled = getColumnIndexOrThrow(statement, "shadow_socks_countries_list")
            val interstitialAdDetection = getColumnIndexOrThrow(statement, "total_users")
            val interstitialAdManagerAppOpen = getColumnIndexOrThrow(statement, "allowed_users")
            val remoteIdIndex = getColumnIndexOrThrow(statement, "remote_id")
            val interstitialAdRemoteConfig = getColumnIndexOrThrow(statement, "server_speed")
            val interstitialAdFreqEnabled = getColumnIndexOrThrow(statement, "cpu_usage")
            // step returns false when no row has this id, which leads to the null result below.
            if (statement.step()) {
                val serverId = statement.getLong(idIndex).toInt()
                val countryName = statement.getText(countryNameIndex)
                val cityName = statement.getText(nativeAdPreference)
                val flag = statement.getText(aaPrefAdManagerAppOpen)
                val timeZone = statement.getText(aaPrefFirstOpenNearlyEnabled)
                val lat = statement.getText(aaPrefEnhancedAdBlock)
                val lng = statement.getText(aaPrefAdOptimization)
                val ipAddress = statement.getText(aaPrefPopupBlock)
                val protocol = statement.getText(protocolIndex)
                val serverContent = statement.getText(nativeAdPreferenceMax)
                val type = statement.getText(inlineAdOptimizationMax)
                val userName = statement.getText(bannerAdManagerAppOpen)
                val password = statement.getText(nativeAdDisplayTime)
                val serverType = statement.getText(bannerAdDetection)
                // ping is read as a 64-bit integer, and toInt keeps only the low 32 bits, so a
                // stored 4294967297 would come back as 1.
                val ping = statement.getLong(bannerAdFirstOpenNearlyEnabled).toInt()
                val domain = statement.getText(domainIndex)
                val port = statement.getText(bannerAdRoutingEnabled)
                val encryptionMethod = statement.getText(bannerAdFrequencyCapping)
                val countriesJson = statement.getText(interstitialAdRoutingEnabled)
                val hashtagPatterns = dao.converters
                val countriesType = CountriesTypeToken()
                // A null column and JSON that Gson parses to null, such as the text null, both
                // yield an empty list; text like ["A","B"] yields a two-element list.
                val list = if (countriesJson != null) {
                    (hashtagPatterns.gson.fromJson(countriesJson, TypeToken.get(countriesType.type)) as List<String>?) ?: emptyList<String>()
                } else {
                    emptyList<String>()
                }
                // These three columns are nullable in the schema, and getLong on a NULL cell gives
                // 0, so isNull is checked first to keep null distinct from a real 0.
                val totalUsers = if (statement.isNull(interstitialAdDetection)) null else statement.getLong(interstitialAdDetection).toInt()
                val allowedUsers = if (statement.isNull(interstitialAdManagerAppOpen)) null else statement.getLong(interstitialAdManagerAppOpen).toInt()
                val remoteId = if (statement.isNull(remoteIdIndex)) null else statement.getText(remoteIdIndex)
                val serverSpeed = statement.getDouble(interstitialAdRemoteConfig)
                val cpuUsage = statement.getDouble(interstitialAdFreqEnabled)
                ServerEntity(
                    serverId,
                    countryName,
                    cityName,
                    flag,
                    timeZone,
                    lat,
                    lng,
                    ipAddress,
                    protocol,
                    serverContent,
                    type,
                    userName,
                    password,
                    serverType,
                    ping,
                    domain,
                    port,
                    encryptionMethod,
                    list,
                    totalUsers,
                    allowedUsers,
                    remoteId,
                    serverSpeed,
                    cpuUsage
                )
            } else {
                null
            }
        } finally {
            // Runs even when an index lookup or Gson parsing throws, so the statement is released
            // before the exception propagates.
            statement.close()
        }
    }
}
