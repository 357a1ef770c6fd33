/*
 * Fills the shared AdConfig fields with ad unit IDs, first from string resources and then from a
 * JSON value in Firebase Remote Config. loadAdConfig writes the resource defaults, sets the fetch
 * interval, and fetches and activates remote values. It then parses the JSON with Gson into AdIds
 * and overwrites each field. A failed fetch or an empty remote value leaves the defaults in place.
 * A parsed entry that is missing, hidden or blank sets its field to an empty string instead.
 * AdConfig is global state, so readers see whatever this call has written so far.
 */
package app.servers

import android.content.Context
import app.remote.ConfigFetcher
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.firebase_remote_config_dto.AdIds
import kotlinx.coroutines.tasks.await
import app.config.AdConfig

class AdConfigLoader(private val context: Context, private val remoteConfig: FirebaseRemoteConfig) : ConfigFetcher {

    /**
     * Suspends until the settings and fetch tasks finish, so AdConfig holds remote values only
     * after this returns; earlier reads see resource defaults.
     */
    override suspend fun loadAdConfig() {

        try {
            // Defaults are written before any network work, so every early return below still
            // leaves the resource-backed fields set.
            loadDefaultAdStrings()
            // Fetch from Firebase
            remoteConfig.setConfigSettingsAsync(
                remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 }
            ).await()
            // With the one-hour minimum interval set above, a call within an hour of the last
            // successful fetch reuses cached values instead of contacting the server.
            remoteConfig.fetchAndActivate().await()
        } catch (e: Exception) {
            // A failure in the settings or fetch step ends the load here, so only the resource
            // defaults are in place.
            return
        }

        // Assignments run in order, so an exception partway through leaves earlier fields with
        // remote values and later ones with their defaults.
        try {
            val resultString = remoteConfig.getString("ad_release_141_2_3_1")
            // An empty string means the key has no value, so the defaults stay.
            if(resultString.isEmpty())return

            // Malformed JSON throws here and the catch below swallows it, so the defaults stay.
            val resultElementsFiltered = Gson().fromJson(resultString, AdIds::class.java)

            // An entry yields its adId only if the entry exists, show is true and adId is
            // non-empty; otherwise the field becomes an empty string, replacing the default. For
            // example, show true with adId "x" gives "x", while show false gives "".
            AdConfig.appOpen = resultElementsFiltered.appOpen?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.splashResumeInterstitial = resultElementsFiltered.splashResumeInterstitial?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.newInterReturningSplashAdId = resultElementsFiltered.newInterReturningSplashAdId?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.connectionInterstitial = resultElementsFiltered.connectionInterstitial?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.langListNative = resultElementsFiltered.langListNative?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.serverBanner = resultElementsFiltered.serverBanner?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.disconnectInterstitial = resultElementsFiltered.disconnectInterstitial?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.successfulConnectionNative = resultElementsFiltered.successfulConnectionNative?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.exitNative = resultElementsFiltered.exitNative?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.allOtherScreenInt = resultElementsFiltered.allOtherScreenInt?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.primaryUrlV7 = resultElementsFiltered.primaryUrlV7?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.backupUrlV7 = resultElementsFiltered.backupUrlV7?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.firestoreKeyV7 = resultElementsFiltered.firestoreKeyV7?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.rewardedAdTime1 = resultElementsFiltered.rewardedAdTime1?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.rewardedAdTime2 = resultElementsFiltered.rewardedAdTime2?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.splashBottomBanner = resultElementsFiltered.splashBottomBanner?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.homeTopMediumBanner = resultElementsFiltered.homeTopMediumBanner?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.locationBanner = resultElementsFiltered.locationBanner?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.speedTestNative = resultElementsFiltered.speedTestNative?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.splitTunnelingNative = resultElementsFiltered.splitTunnelingNative?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() } ?: ""
            AdConfig.connectionReportNative = resultElementsFiltered.connectionReportNative?.takeIf { it.show }?.adId?.takeIf { it.isNotEmpty() }?.let { resultElementsFiltered.connectionReportNative?.adId } ?: ""
            // ikev2Flag takes the entry's show value directly and is false when the entry is
            // absent.
            AdConfig.ikev2Flag = resultElementsFiltered.ikev2Flag_a?.show ?: false
        } catch (_: Exception) {}
    }
    /**
     * Covers fewer fields than loadAdConfig assigns, so primaryUrlV7, backupUrlV7, firestoreKeyV7
     * and ikev2Flag keep their earlier AdConfig values until remote values arrive.
     */
    private fun loadDefaultAdStrings() {
        AdConfig.appOpen = context.getString(R.string.resume_ad_unit_id)
        AdConfig.splashResumeInterstitial = context.getString(R.string.new_splash_int_ad)
        AdConfig.newInterReturningSplashAdId = context.getString(R.string.new_splash_resume_new_int)
        AdConfig.splashBottomBanner = context.getString(R.string.new_splash_banner_ad)
        AdConfig.langListNative = context.getString(R.string.new_server_list_native_ad)
        AdConfig.connectionInterstitial = context.getString(R.string.new_connect_int_ad)
        AdConfig.successfulConnectionNative = context.getString(R.string.new_result_native_ad)
        AdConfig.rewardedAdTime1 = context.getString(R.string.ad_unit_id6)
        AdConfig.rewardedAdTime2 = context.getString(R.string.ad_unit_id5)
        AdConfig.allOtherScreenInt = context.getString(R.string.dis_int_home_ad)
        AdConfig.serverBanner = context.getString(R.string.new_server_banner_ad)
        AdConfig.disconnectInterstitial = context.getString(R.string.new_disconnect_int_ad)
        AdConfig.exitNative = context.getString(R.string.new_quit_native_ad)
        AdConfig.homeTopMediumBanner = context.getString(R.string.new_home_banner_ad)
        AdConfig.locationBanner = context.getString(R.string.map_banner)
        AdConfig.speedTestNative = context.getString(R.string.new_speedtest_native_ad)
        AdConfig.splitTunnelingNative = context.getString(R.string.new_split_native_ad)
        AdConfig.connectionReportNative = context.getString(R.string.connect_report_native_ad)
    }
}
