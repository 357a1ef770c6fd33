package app.config

/**
 * Process-wide ad unit ids and flags. app.servers.AdConfigLoader fills the unit slots from the
 * bundled strings and then from remote config; the screens and ad managers read the slots under
 * the names they use (the getters below) and set the flags.
 */
object AdConfig {

    // Unit slots written by AdConfigLoader ("" = no ad for that slot).
    var appOpen: String = ""
    var splashResumeInterstitial: String = ""
    var newInterReturningSplashAdId: String = ""
    var connectionInterstitial: String = ""
    var langListNative: String = ""
    var serverBanner: String = ""
    var disconnectInterstitial: String = ""
    var successfulConnectionNative: String = ""
    var exitNative: String = ""
    var allOtherScreenInt: String = ""
    var rewardedAdTime1: String = ""
    var rewardedAdTime2: String = ""
    var splashBottomBanner: String = ""
    var homeTopMediumBanner: String = ""
    var locationBanner: String = ""
    var speedTestNative: String = ""
    var splitTunnelingNative: String = ""
    var connectionReportNative: String = ""

    // Remote values that share the slot shape but are not ads.
    var primaryUrlV7: String = ""
    var backupUrlV7: String = ""
    var firestoreKeyV7: String = ""
    var ikev2Flag: Boolean = false

    /** Decoded server-list URLs, cached by ServerManager so decoding runs once. */
    var primaryServersUrl: String = ""
    var backupServersUrl: String = ""

    // The slots under the names their readers use.
    val appOpenAdId: String get() = appOpen
    val splashInterstitial: String get() = splashResumeInterstitial
    val interstitialAdId: String get() = splashResumeInterstitial
    val alternateInterstitialAdId: String get() = newInterReturningSplashAdId
    val bannerAdId: String get() = splashBottomBanner
    val adId: String get() = langListNative
    val nativeAdId: String get() = successfulConnectionNative
    val nativeAdUnitId: String get() = connectionReportNative
    val connectBannerAdId: String get() = homeTopMediumBanner
    val interstitialUnitId: String get() = connectionInterstitial
    val interstitialAdUnit: String get() = connectionInterstitial
    fun getUnitId(): String = connectionInterstitial
    val interstitialAdUnitId: String get() = disconnectInterstitial
    val disconnectInterstitialId: String get() = disconnectInterstitial
    val interstitialId: String get() = allOtherScreenInt
    val reportInterstitial: String get() = allOtherScreenInt
    val exitNativeAdId: String get() = exitNative
    val speedTestNativeAdId: String get() = speedTestNative
    val alreTiaNativeAdId: String get() = splitTunnelingNative
    val serverBannerAdId: String get() = serverBanner
    val locationAdId: String get() = locationBanner
    val vpnTimeRewardAdId: String get() = rewardedAdTime1
    val rewardedAdId: String get() = rewardedAdTime2
    val ikev2Allowed: Boolean get() = ikev2Flag

    // Flags.
    var isDebug: Boolean = false
    var isDebugLogging: Boolean = false
    /** A full-screen ad is on screen (the splash waits while it is). */
    var isAdShowing: Boolean = false
    var adShowing: Boolean
        @JvmName("getAdShowingAlias") get() = isAdShowing
        @JvmName("setAdShowingAlias") set(value) { isAdShowing = value }
    var isSplashActive: Boolean = false
    var isSplashStarted: Boolean = false
    var isOtpScreenOpen: Boolean = false
    var splashInterstitialReady: Boolean = false
    var splashInterstitialShown: Boolean = false
    var interstitialRequested: Boolean = false
    var useAlternateInterstitial: Boolean = false
    var appOpenAllowed: Boolean = false
    var appOpenShown: Boolean = false
    var vpnStarting: Boolean = false
    var suppressVpnRestart: Boolean = false
    /** Set before leaving for another app (store page, report) so the next app-open ad is skipped. */
    var skipNextAd: Boolean = false
    var skipAppOpen: Boolean
        get() = skipNextAd
        set(value) { skipNextAd = value }
    var disconnectPending: Boolean = false
    var reportPending: Boolean = true
    var reportEnabled: Boolean = true
    var ratingPromptShown: Boolean = false
    var adFlag: Boolean = false
    var dialogConfirmed: Boolean = false
    var notificationPermissionAnswered: Boolean = false
    var notificationPermissionDenied: Boolean = false
    /** The server-list search field is open. */
    var searchActive: Boolean = false
    val isSearchEnabled: Boolean get() = searchActive

    // Callbacks.
    /** Set by the splash while the consent form is up; called with whether ads may be requested. */
    var consentCallback: ((Boolean) -> Any?)? = null
    var consentResultCallback: ((Boolean) -> Any?)?
        get() = consentCallback
        set(value) { consentCallback = value }
    var ratingCallback: Any? = null
    /** Called with each shown language-ad slot's priority from the remote-config experiment. */
    var priorityListener: ((Int) -> Any?)? = null
    var serverSelectCallback: Any? = null

    /** Search listener of the grouped server list, fed with the query text. */
    private var searchListener: ((Any) -> Any?)? = null

    fun setListener(listener: ((Any) -> Any?)?) {
        searchListener = listener
    }

    /** Passes a query to the grouped list's listener and then to the all-servers list's callback. */
    @Suppress("UNCHECKED_CAST")
    fun onLoadingStarted(query: String) {
        searchListener?.invoke(query)
    }

    @Suppress("UNCHECKED_CAST")
    fun onLoadingStopped(query: String) {
        (serverSelectCallback as? (Any) -> Any?)?.invoke(query)
    }
}
