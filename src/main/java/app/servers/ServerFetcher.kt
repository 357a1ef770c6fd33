/*
 * Refreshes Firebase Remote Config and reports ad priorities from one JSON parameter to AdConfig's
 * listener. fetch only forwards to fetchRemoteConfig. That method applies the fetch interval,
 * fetches and activates, parses the value into ExpResponse, and invokes the listener for each
 * entry marked show.
 */
package app.servers

import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.firebase_remote_config_dto.ExpResponse
import kotlinx.coroutines.tasks.await
import app.config.AdConfig

class ServerFetcher(
    private val remoteConfig: FirebaseRemoteConfig
) : RemoteConfigRepository {
    /** The name the connect view model calls. */
    suspend fun fetch() = fetchRemoteConfig()

    override suspend fun fetchRemoteConfig() {
        try {
            // Allows a new fetch once 10 seconds have passed since the last one.
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
                minimumFetchIntervalInSeconds = 10
            }).await()

            val task: Task<Boolean> = remoteConfig.fetchAndActivate()
            task.await()

            val json =
                remoteConfig.getString("Lang_native_release_exp_113_2_0_3")

            // An empty value means there is nothing to report. When both entries are shown the
            // listener gets two calls, the list priority first, and a null listener gets none. Any
            // Exception, including a parse error, is swallowed.
            if (json.isNotEmpty()) {
                Gson()
                    .fromJson(json, ExpResponse::class.java)
                    .apply {
                        if (langNativeList.show) {
                            AdConfig.priorityListener?.invoke(langNativeList.priority)
                        }
                        if (langBottomNative.show) {
                            AdConfig.priorityListener?.invoke(langBottomNative.priority)
                        }
                    }
            }
        } catch (e: Exception) {
        }
    }
}
