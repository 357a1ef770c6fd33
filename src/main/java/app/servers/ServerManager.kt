/*
 * Loads the VPN server list, stores it in the local database and picks a default server for the
 * user. fetchServers tries up to three sources in turn: the primary URL, then the backup URL, then
 * Firestore. It logs analytics events each time a source comes back empty. refreshServers rebuilds
 * descriptors from the stored rows, settles the user's country, runs the per-server background
 * tasks, saves again and hands the list to ServerListBuilder. selectBestServer and findServer read
 * the thresholds that applyServerConfig last set, and the companion's static forms only forward to
 * the instance methods.
 */
package app.servers

import android.content.Context
import android.os.Bundle
import androidx.core.content.edit
import api.ApiClient
import app.ads.handler.AdEventHandler
import app.prefs.AdLoadListener
import com.google.firebase.firestore.FirebaseFirestore
import com.valtavo.proxy.unblock.cypher.NativeLib
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.location_dto.LocationResponseNew
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto.Servers
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto.ServerResponseModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto.toServerDescriptor
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.util.Locale
import prefs.AppPreferences
import app.config.AdConfig
import analytics.AnalyticsHolder

/**
 * pingRepository is only a constructor parameter and is not kept as a property; cypherRepository
 * and shiftRepository share the AdEventHandler type.
 */
class ServerManager(
    val context: Context,
    val apiService: ApiClient,
    val cypherRepository: AdEventHandler,
    pingRepository: AdLoadListener,
    val serversDBRepo: ServerRepository,
    val firestore: FirebaseFirestore,
    val shiftRepository: AdEventHandler,
    val locationRepository: LocationRepository
) {

    /**
     * Starts as Loading and holds the same pair of country-model lists that refreshServers returns
     * from ServerListBuilder.
     */
    val serversState: MutableStateFlow<OperationResult<Pair<List<CountryServerModel>, List<CountryServerModel>>>> = MutableStateFlow(OperationResult.Loading())
    /**
     * Written by refreshServers from the location repository or the device locale; it stays null
     * when both give nothing, and selectBestServer then skips its country match.
     */
    var countryCode: String? = null

    /**
     * These four thresholds come from applyServerConfig; with the defaults (false, false, 0.0,
     * 0.0) findServer applies no CPU or speed limit.
     */
    var cpuUsageState: Boolean = false
    var serverSpeedState: Boolean = false
    var maxCpu: Double = 0.0
    var minServerSpeed: Double = 0.0
    /**
     * Country names that premium users are steered to first; selectBestServer compares them in
     * lower case.
     */
    var premiumDefaultServers: List<String>? = null

    /**
     * Returns the first non-empty list from the three sources, or an empty list when all fail. A
     * thrown Exception or UnsatisfiedLinkError is swallowed, and whatever servers held at that
     * point is returned.
     */
    suspend fun fetchServers(): List<ServerDescriptor> {
        var servers: List<ServerDescriptor> = emptyList()

        try {
            try {
                // Logging sits in its own try, so an analytics failure does not stop the fetch.
                val bundle = Bundle()
                bundle.putString("hit_url1", "hit_url1")
                AnalyticsHolder.myFirebaseAnalytics.logEvent("hit_url1", bundle)
            } catch (_: Exception) {}


            // The URL is resolved through NativeLib only while the cached AdConfig value is empty;
            // later calls reuse the cached string.
            if (AdConfig.primaryServersUrl.isEmpty()) {
                AdConfig.primaryServersUrl =
                    AdEventHandler.rotateLetters(NativeLib.getPrimaryServersUrl())
            }
            val primaryUrl = AdConfig.primaryServersUrl
            servers = withContext(Dispatchers.IO) { getServerListFromUrl(primaryUrl = primaryUrl) }
            if (servers.isEmpty()) {
                AnalyticsHolder.logEvent("url1_failed")
                // If the stored country code is missing, the safe call yields null and the
                // template gives "null_url1_failed". The same applies to every prefixed event
                // below.
                val prefFailed =
                    AppPreferences.sharedPreferences?.getString("country_code_for_event", "")
                AnalyticsHolder.logEvent(prefFailed?.toEventName() + "_url1_failed")


                AnalyticsHolder.logEvent("hit_url2")
                val prefHit2 =
                    AppPreferences.sharedPreferences?.getString("country_code_for_event", "")
                AnalyticsHolder.logEvent(prefHit2?.toEventName() + "_hit_url2")
                if (AdConfig.backupServersUrl.isEmpty()) {
                    AdConfig.backupServersUrl =
                        AdEventHandler.rotateLetters(NativeLib.getBackupServersUrl())
                }
                val backupUrl = AdConfig.backupServersUrl
                servers = withContext(Dispatchers.IO) { getServerListFromUrl(backupUrl) }
            }
            // Reached with an empty list only when both the primary and the backup URL returned
            // nothing.
            if (servers.isEmpty()) {
                AnalyticsHolder.logEvent("url2_failed")
                val prefFailedUrl2 =
                    AppPreferences.sharedPreferences?.getString("country_code_for_event", "")
                AnalyticsHolder.logEvent(prefFailedUrl2?.toEventName() + "_url2_failed")

                AnalyticsHolder.logEvent("hit3")
                val prefHit3 =
                    AppPreferences.sharedPreferences?.getString("country_code_for_event", "")
                AnalyticsHolder.logEvent(prefHit3?.toEventName() + "_hit3")
                // The last source is the Firestore document read through ServerListFetcher.
                servers = withContext(Dispatchers.IO) { getServerList() }
            }

            if (servers.isEmpty()) {
                // This event takes its prefix from the stored country name, while the earlier ones
                // use the stored country code.
                val failed2 =
                    AppPreferences.sharedPreferences?.getString("country_name_for_event", "")
                AnalyticsHolder.logEvent(failed2?.toEventName() + "_url3_failed")
                AnalyticsHolder.logEvent("url3_failed")
            }

        } catch (_: UnsatisfiedLinkError) {

        }catch (_: Exception){

        }




        return servers
    }




    /** Loads the server list in the background and publishes it; the splash starts it. */
    fun sync() {
        // Each call creates a fresh scope that no lifecycle owns, so calling sync twice runs two
        // independent loads.
        CoroutineScope(Dispatchers.IO).launch { LoadServersCoroutine(this@ServerManager, false).run() }
    }

    /**
     * Stores the org field of the IP-info response as USER_ISP. A non-success response stores an
     * empty string, and a thrown exception also writes an empty string.
     */
    suspend fun fetchIsp(){
        try {
            val service=apiService.get("https://ipinfo.io/json")
            var resIsp: String?=""
            if (service.raw().isSuccessful) {
                resIsp= (service.body() as LocationResponseNew?)?.org
            }
            // When the body parses but org is null, resIsp is null and nothing is written, so the
            // earlier USER_ISP value stays.
            AppPreferences.sharedPreferences!!.edit { resIsp?.let { putString("USER_ISP", it) } }
        }catch (e:Exception){
            AppPreferences.sharedPreferences!!.edit { putString("USER_ISP","") }
        }
    }

    // Deletes stored servers that are not part of the given list.
    suspend fun insertMissingEntities(listOfBDEntity: List<ServerEntity>) {
        // Reads the whole table and checks each row against the list by ServerEntity equality, so
        // a row is kept only if it equals some entry.
        val list = serversDBRepo.getServers()
        for (i in list) {
            if (!listOfBDEntity.contains(i)) {
                serversDBRepo.deleteServerById(i.id)
            }
        }
    }

    /**
     * Upserts by id (update if the id exists, insert otherwise), then prunes rows not in the new
     * list. Pruning runs after the upsert, so rows just written match their entities.
     */
    suspend fun saveServers(servers: List<ServerDescriptor>) {
        val listOfServersEntity = servers.map {
            ServerEntity(
                it.id,
                it.countryName,
                it.cityName,
                it.flag,
                it.timeZone,
                it.lat,
                it.lng,
                it.ipaddress,
                it.protocol,
                it.serverContent,
                it.type,
                it.username,
                it.password,
                it.serverType,
                it.ping,
                it.domain,
                it.port,
                it.encryptionMethod,
                it.shadowsocksCountries,
                it.totalUsers,
                it.allowedUsers,
                it.remoteId,
                it.serverSpeed,
                it.cpuUsage
            )
        }
        for (i in listOfServersEntity) {
            if (serversDBRepo.hasServerWithId(i.id)) {
                serversDBRepo.updateServer(i)
            } else serversDBRepo.insertServer(i)
        }
        insertMissingEntities(listOfServersEntity)

        // Every call ends with a one-second pause, so callers wait at least that long after the
        // database work.
        delay(1000)
    }

    /**
     * Copies each server with a shifted address, turning null user counts into 0 and a null
     * remoteId into an empty string. It then starts one decrypt task per copy with a shared key.
     */
    suspend fun encryptServers(servers: List<ServerDescriptor>, ip_number: Int, pin2: String, shuffleKey: Int, data: String): List<ServerDescriptor> {

        val listOfEncryptedServers = servers.map {
            var newIp = ""


            // The last part of the stored address is shifted by ip_number.
            try {
                val startIPint = it.ipaddress.substring(0, it.ipaddress.lastIndexOf("."))
                val endIpint = it.ipaddress.substring(it.ipaddress.lastIndexOf(".") + 1)
                val tempint = endIpint.toInt() + ip_number
                newIp = "$startIPint.$tempint"
            } catch (e: Exception) {
            }
            ServerDescriptor(
                it.id,
                it.countryName,
                it.cityName,
                it.flag,
                it.timeZone,
                it.lat,
                it.lng,
                newIp,
                it.protocol,
                it.serverContent,
                it.type,
                it.username,
                it.password,
                it.serverType,
                it.ping,
                it.domain,
                it.port,
                it.encryptionMethod,
                it.shadowsocksCountries,
                it.totalUsers.let { it ?: 0 },
                it.allowedUsers.let { it ?: 0 },
                it.remoteId ?: "",
                it.cpuUsage,
                it.serverSpeed
            )
        }

        // The key is derived once and shared by every task. The tasks run in parallel on IO, and
        // if one throws, coroutineScope cancels the rest and rethrows before the return.
        val key = cypherRepository.decodePayload(data, shuffleKey, pin2)
        coroutineScope { listOfEncryptedServers.map {
            connectServer(it, this@ServerManager, key)
        }.awaitAll() }

        return listOfEncryptedServers
    }

    suspend fun refreshServers(): Pair<List<CountryServerModel>, List<CountryServerModel>> {
        // Rebuilds descriptors from the stored rows, so the result reflects what saveServers last
        // wrote, not a fresh download.
        val servers = serversDBRepo.getServers().map {
            ServerDescriptor(
                it.id,
                it.countryName,
                it.cityName,
                it.flag,
                it.timeZone,
                it.lat,
                it.lng,
                it.ipaddress,
                it.protocol,
                it.serverContent,
                it.type,
                it.username,
                it.password,
                it.serverType,
                it.ping,
                it.domain,
                it.port,
                it.encryptionMethod,
                it.shadowsocksCountries,
                it.totalUsers,
                it.allowedUsers,
                it.remoteId,
                it.cpuUsage,
                it.serverSpeed
            )
        }
        // Falls back to the device locale's country, upper-cased, when the location repository
        // gives null; that locale value may be an empty string.
        countryCode = locationRepository.getCountryCode() ?: try {
            Locale.getDefault().country.uppercase()
        } catch (e: Exception) {
            null
        }

        // The ignoreCase equals on a nullable receiver returns false for a null code, so both
        // flags are written as false then.
        val isRussia = countryCode.equals("ru", true)
        AppPreferences.sharedPreferences!!.edit { putBoolean("isRussian", isRussia) }

        val isFromIran = countryCode.equals("ir", true)
        AppPreferences.sharedPreferences!!.edit { putBoolean("isFromIran", isFromIran) }


        val currentCC = AppPreferences.sharedPreferences?.getString("country_code_for_event", "")

        // The event code and name are rewritten only when the code changed. For "DE" the stored
        // name becomes "Germany", and a null code writes neither value.
        if (currentCC != countryCode) {
            AppPreferences.sharedPreferences!!.edit { countryCode?.let { putString("country_code_for_event", it) } }
            val cn = if (countryCode.isNullOrEmpty()) countryCode else Locale("", countryCode!!).getDisplayCountry(Locale.ENGLISH)
            AppPreferences.sharedPreferences!!.edit { cn?.let { putString("country_name_for_event", it) } }
        }
        // coroutineScope suspends until every background task launched by batchServers finishes,
        // so saving starts only after all of them complete.
        coroutineScope {
            servers.batchServers(this@ServerManager)
        }

        withContext(Dispatchers.IO) {
            saveServers(servers)
        }
        return ServerListBuilder(servers, this).build()
    }

    /**
     * Missing fields fall back to false or 0.0, while premiumDefaultServers is copied as is and
     * may be null.
     */
    fun applyServerConfig(response: ServerResponseModel) {
        premiumDefaultServers = response.premiumDefaultServers
        cpuUsageState = response.cpuUsageState ?: false
        serverSpeedState = response.serverSpeedState ?: false
        maxCpu = response.maxCpu ?: 0.0
        minServerSpeed = response.minServerSpeed ?: 0.0
    }

    // Scatters random symbols into the key and pads it with eight more.
    fun buildKeyString(): String {
        // Each offset in sid counts positions in the unmodified key, and insertIndex shifts it by
        // the symbols already inserted. For a 20-character key, symbols go in at 2, 7, 13 and 21,
        // and 28 is skipped because it exceeds the length of 24. Eight more symbols then make 32
        // characters.
        val k1 = AdEventHandler.rotateLetters(NativeLib.getApiKey())
        val sid = listOf(2, 6, 11, 18, 24)
        val keyChars = "@#$%^&*()-_=+[]{}|;:,.<>?/~`"
        var key = StringBuilder(k1)
        var insertIndex = 0

        for (i in sid) {
            val position = i + insertIndex
            if (position <= key.length) {
                // Symbols are drawn at random, so two calls return different strings for the same
                // base key.
                key.insert(position, keyChars.random())
                insertIndex++
            }
        }

        repeat(8) {
            key.append(keyChars.random())
        }

        return key.toString()
    }

    private fun randomChars(chars: CharRange): String =
        (1..5).map { chars.random() }.joinToString("")

    /**
     * First drops ikev2 cities when AdConfig forbids them, then keeps cities by flag and SDK
     * level. On P+ with shouldAddAll it keeps all cities. Below P with shouldAddAll it keeps
     * shadowsocks and ikev2. On P+ without it, it keeps shadowsocks and openvpn, and otherwise
     * only shadowsocks. The earlier ikev2 removal still applies when shouldAddAll keeps
     * everything.
     */
    fun filterServers(servers: List<Servers>): ArrayList<ServerDescriptor> {
        val filtered = arrayListOf<ServerDescriptor>()
        val finalList =
            if (!AdConfig.ikev2Allowed) {
                servers.map { country ->
                    country.copy(
                        city = country.city.filterNot { city ->
                            city.protocol.equals("ikev2", ignoreCase = true)
                        }
                    )
                }
            } else {
                servers
            }
        for (i in finalList) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P && shouldAddAll) {
                for (a in i.city) {
                    // Each city becomes a descriptor carrying its parent country's cname.
                    filtered.add(a.toServerDescriptor(i.cname))
                }
            }
            else {
                if (shouldAddAll) {
                    for (a in i.city) {
                        if (a.protocol.equals("shadowsocks", ignoreCase = true) || a.protocol.equals("ikev2", ignoreCase = true)) {
                            filtered.add(a.toServerDescriptor(i.cname))
                        }
                    }
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    for (a in i.city) {
                        if (a.protocol.equals("shadowsocks", ignoreCase = true) || a.protocol.equals("openvpn", ignoreCase = true)) {
                            filtered.add(a.toServerDescriptor(i.cname))
                        }
                    }
                } else {
                    for (a in i.city) {
                        if (a.protocol.equals("shadowsocks", ignoreCase = true)) {
                            filtered.add(a.toServerDescriptor(i.cname))
                        }
                    }
                }
            }
        }
        return filtered
    }

    fun selectBestServer(servers: List<ServerDescriptor>): ServerDescriptor {
        // AppPreferences.sharedPreferences must be set, or the !! throws here.
        val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!

        // Non-premium users never get premium servers. The sort then puts premium servers first,
        // since true compares above false and the comparator is reversed.
        val freeServers = if (isPremium) servers else servers.filter { !it.premium }

        val candidates = freeServers.sortedWith(
            Comparator { s1, s2 -> s2.premium.compareTo(s1.premium) }
        )

        // Tries the order: premium defaults, then the user's country, then Philippines, then
        // Singapore, then any candidate that meets the thresholds, then the first candidate.
        if (AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!! && premiumDefaultServers?.isNotEmpty() == true) {
            val nameSet = premiumDefaultServers!!
                .asSequence()
                .map { it.lowercase() }
                .toSet()

            val defaultServer = findServer(
                candidates.asSequence().filter { it.countryName.lowercase() in nameSet },
                cpuUsageState,
                serverSpeedState
            )
            if (defaultServer != null) return defaultServer
        }

        val countryFreeServer = findServer(
            candidates.asSequence().filter { countryCode != null && it.countryName.equals(Locale("", countryCode!!).getDisplayCountry(Locale.ENGLISH), true) },
            cpuUsageState,
            serverSpeedState
        )
        if (countryFreeServer != null) return countryFreeServer

        val safePriority = listOf("Philippines", "Singapore")

        for (name in safePriority) {
            val safeServer = findServer(candidates.asSequence().filter { it.countryName == name }, cpuUsageState, serverSpeedState)
            if (safeServer != null) return safeServer
        }

        // Never returns null; with no candidates at all it returns a default-constructed
        // ServerDescriptor.
        return findServer(candidates.asSequence(), cpuUsageState, serverSpeedState) ?: candidates.firstOrNull() ?: ServerDescriptor()
    }

    /**
     * Returns the first match in sequence order, so the caller's sort decides ties. Both bounds
     * are inclusive: with maxCpu 70 a server at 70 passes.
     */
    fun findServer(servers: Sequence<ServerDescriptor>, cpuUsageEnabled: Boolean, serverSpeedEnabled: Boolean): ServerDescriptor? =
        when {
            cpuUsageEnabled && serverSpeedEnabled ->
                servers.firstOrNull { it.cpuUsage <= maxCpu && it.serverSpeed >= minServerSpeed }

            cpuUsageEnabled ->
                servers.firstOrNull { it.cpuUsage <= maxCpu }

            serverSpeedEnabled ->
                servers.firstOrNull { it.serverSpeed >= minServerSpeed }

            else -> servers.firstOrNull()
        }

    /** The ikev2 remote flag: when on, ikev2 servers are kept beside shadowsocks (and openvpn on P+). */
    val shouldAddAll: Boolean get() = AdConfig.ikev2Flag

    /** The manager's current country code (FunctionAdapter kind 8 reads it under this name). */
    val country: String? get() = countryCode

    val serverApi: ApiClient get() = apiService

    // Location state of the last look-up; ServerListFetcher resets it before each fetch.
    var userLocation: Any? = null
    var isLocationFetched = false
    var isLocationFetching = false
    var latitude = 0.0
    var longitude = 0.0

    /** Downloads and decodes the server list from one URL (empty on any failure). */
    suspend fun getServerListFromUrl(primaryUrl: String): List<ServerDescriptor> = ServerListLoader(this, primaryUrl).load()

    /** Reads the server list from the Firestore document (empty on any failure). */
    suspend fun getServerList(): List<ServerDescriptor> = ServerListFetcher(this).fetch() ?: emptyList()

    /** Starts the per-server decrypt step for one server (ServerConnectCoroutine's body). */
    fun CoroutineScope.connectServer(server: ServerDescriptor, repository: ServerManager, key: String) =
        async(Dispatchers.IO) { TranslateSettingsCoroutine(server, repository, key).run() }

    /** Starts the per-server background task for one server (ServerBatchCoroutine's body). */
    fun CoroutineScope.launchServerTask(server: ServerDescriptor) =
        launch { BackgroundTaskCoroutine(this@ServerManager, server).run() }

    /** Runs the per-server background task for every server, all at once. */
    suspend fun List<ServerDescriptor>.batchServers(repository: ServerManager) =
        coroutineScope { forEach { launch { BackgroundTaskCoroutine(repository, it).run() } } }

    companion object {
        // Static forms the helper classes call (ServerListLoader, ServerListFetcher, ServerListBuilder).
        @JvmStatic fun applyServerConfig(repository: ServerManager, response: ServerResponseModel) = repository.applyServerConfig(response)
        @JvmStatic fun filterServersByProtocol(repository: ServerManager, servers: List<Servers>) = repository.filterServers(servers)
        @JvmStatic suspend fun encryptServers(repository: ServerManager, servers: List<ServerDescriptor>, ipNumber: Int, pin2: String, shuffleKey: Int, data: String) =
            repository.encryptServers(servers, ipNumber, pin2, shuffleKey, data)
        @JvmStatic fun buildKeyString(repository: ServerManager) = repository.buildKeyString()
        /**
         * Five characters drawn independently from the range; 'a'..'z' gives five lowercase
         * letters, repeats allowed.
         */
        @JvmStatic fun randomString(chars: CharRange) = (1..5).map { chars.random() }.joinToString("")
        @JvmStatic fun selectBestServer(servers: List<ServerDescriptor>, repository: ServerManager) = repository.selectBestServer(servers)
        @JvmStatic suspend fun fetchServers(repository: ServerManager) = repository.fetchServers()
        @JvmStatic suspend fun refreshServers(repository: ServerManager) = repository.refreshServers()
        @JvmStatic suspend fun saveServers(repository: ServerManager, servers: List<ServerDescriptor>) = repository.saveServers(servers)
    }
}
