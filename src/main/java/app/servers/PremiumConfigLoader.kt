/*
 * Chooses a premium splash design from a Firebase Remote Config JSON value: loadPremiumDesign
 * fetches and activates remote values, parses the value into ExpSplashPremum, and stores the first
 * design whose show flag is true in selectedDesign for callers to read afterwards.
 */
package app.servers

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.firebase_remote_config_dto.ExpSplashPremum
import kotlinx.coroutines.tasks.await

class PremiumConfigLoader(private val remoteConfig: FirebaseRemoteConfig) {
    var selectedDesign: Int=1

    suspend fun loadPremiumDesign() {
        try {

            // Fetch from Firebase
            remoteConfig.setConfigSettingsAsync(
                remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 }
            ).await()
            // Activates the fetched values so they are read below.
            remoteConfig.fetchAndActivate().await()
        } catch (e: Exception) {
            return
        }

        try {
            val string = remoteConfig.getString("IAP_Splash_first_user_release_135_2_2_5")
            val model = Gson().fromJson(string, ExpSplashPremum::class.java)
            if(string.isEmpty())return
            // Order sets priority: with designOne hidden and the other two shown, the result is 2;
            // if none is shown, the value stays as it was.
            when {
                model.designOne.show -> selectedDesign = 1
                model.designTwo.show -> selectedDesign = 2
                model.designThree.show -> selectedDesign = 3
            }
        } catch (_: Exception) {
        }
    }
}
