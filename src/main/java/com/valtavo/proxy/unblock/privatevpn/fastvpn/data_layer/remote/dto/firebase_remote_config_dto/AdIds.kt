package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.firebase_remote_config_dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming these properties, so the SerializedName keys still map onto
 * them when deserialized by reflection. Every field defaults to an empty AdModel, so a key missing
 * from the config yields a default object rather than null, though an explicit null can still
 * arrive. Server URLs, a firestore key and ikev2 flags share the AdModel shape with the ad slots.
 */
@Keep
data class AdIds(
    @SerializedName("app_open") var appOpen :AdModel? = AdModel(),
    @SerializedName("splash_resume_interstitial") var splashResumeInterstitial :AdModel? = AdModel(),
    @SerializedName("splash_returning_interstitial") var newInterReturningSplashAdId: AdModel? = AdModel(),
    @SerializedName("connection_interstitial") var connectionInterstitial: AdModel? = AdModel(),
    @SerializedName("lang_list_native") var langListNative: AdModel? = AdModel(),
    @SerializedName("server_banner") var serverBanner: AdModel? = AdModel(),
    @SerializedName("home_top_medium_banner") var homeTopMediumBanner: AdModel? = AdModel(),
    @SerializedName("location_banner") var locationBanner: AdModel? = AdModel(),
    @SerializedName("split_tunneling_native") var splitTunnelingNative: AdModel? = AdModel(),
    @SerializedName("speed_test_native") var speedTestNative: AdModel? = AdModel(),
    @SerializedName("exit_native") var exitNative: AdModel? = AdModel(),
    @SerializedName("+2hrs_rewarded_video_1") var rewardedAdTime1: AdModel? = AdModel(),
    @SerializedName("+2hrs_rewarded_video_2") var rewardedAdTime2: AdModel? = AdModel(),
    @SerializedName("successful_connection_native") var successfulConnectionNative: AdModel? = AdModel(),
    @SerializedName("connection_report_native") var connectionReportNative :AdModel? = AdModel(),
    @SerializedName("disconnect_interstitial") var disconnectInterstitial :AdModel? = AdModel(),
    @SerializedName("all_other_screen_interstitial") var allOtherScreenInt :AdModel? = AdModel(),

    @SerializedName("backup_server_url_v7") var backupUrlV7: AdModel? = AdModel(),
    @SerializedName("primary_server_url_v7") var primaryUrlV7: AdModel? = AdModel(),
    @SerializedName("firestore_key_v7") var firestoreKeyV7: AdModel? = AdModel(),
    @SerializedName("splash_bottom_banner") var splashBottomBanner: AdModel? = AdModel(),
    @SerializedName("ikev2_flag") var ikev2Flag: AdModel? = AdModel(),
    @SerializedName("ikev2_flag_a") var ikev2Flag_a: AdModel? = AdModel(),

    )
