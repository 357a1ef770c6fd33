package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.firebase_remote_config_dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

/**
 * Keep stops shrinking from renaming these properties, so the config keys in b_2 still map onto
 * them when deserialized by reflection. Every field defaults to an empty AdModel, so a key missing
 * from the config yields a default object rather than null, though an explicit null can still
 * arrive. Server URLs, a firestore key and ikev2 flags share the AdModel shape with the ad slots.
 */
@Keep
data class AdIds(
    @b_2("app_open") var appOpen :AdModel? = AdModel(),
    @b_2("splash_resume_interstitial") var splashResumeInterstitial :AdModel? = AdModel(),
    @b_2("splash_returning_interstitial") var newInterReturningSplashAdId: AdModel? = AdModel(),
    @b_2("connection_interstitial") var connectionInterstitial: AdModel? = AdModel(),
    @b_2("lang_list_native") var langListNative: AdModel? = AdModel(),
    @b_2("server_banner") var serverBanner: AdModel? = AdModel(),
    @b_2("home_top_medium_banner") var homeTopMediumBanner: AdModel? = AdModel(),
    @b_2("location_banner") var locationBanner: AdModel? = AdModel(),
    @b_2("split_tunneling_native") var splitTunnelingNative: AdModel? = AdModel(),
    @b_2("speed_test_native") var speedTestNative: AdModel? = AdModel(),
    @b_2("exit_native") var exitNative: AdModel? = AdModel(),
    @b_2("+2hrs_rewarded_video_1") var rewardedAdTime1: AdModel? = AdModel(),
    @b_2("+2hrs_rewarded_video_2") var rewardedAdTime2: AdModel? = AdModel(),
    @b_2("successful_connection_native") var successfulConnectionNative: AdModel? = AdModel(),
    @b_2("connection_report_native") var connectionReportNative :AdModel? = AdModel(),
    @b_2("disconnect_interstitial") var disconnectInterstitial :AdModel? = AdModel(),
    @b_2("all_other_screen_interstitial") var allOtherScreenInt :AdModel? = AdModel(),

    @b_2("backup_server_url_v7") var backupUrlV7: AdModel? = AdModel(),
    @b_2("primary_server_url_v7") var primaryUrlV7: AdModel? = AdModel(),
    @b_2("firestore_key_v7") var firestoreKeyV7: AdModel? = AdModel(),
    @b_2("splash_bottom_banner") var splashBottomBanner: AdModel? = AdModel(),
    @b_2("ikev2_flag") var ikev2Flag: AdModel? = AdModel(),
    @b_2("ikev2_flag_a") var ikev2Flag_a: AdModel? = AdModel(),

    )
