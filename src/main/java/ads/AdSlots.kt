/*
 * Maps the ad slot names used in this package onto app.ads types, and holds two small process-wide
 * values.
 */
package ads

/*
 * Names the screens use in package ads for the ad slots of app.ads (see app/ads/AdSlots.kt).
 */

/** The Yandex interstitial (report screen). */
typealias YandexInterstitialHolder = app.ads.InterstitialAds

/** The Google rewarded interstitial (connected screen). */
typealias RewardInterstitialAdManager = app.ads.RewardInterstitialState

/** The connect screen's Yandex exit native. */
typealias NativeAdHolder = app.ads.NativeAdHolder2

/** The connected screen's Google native. */
typealias GoogleAdHolder = app.ads.AdHolder

/** The connected screen's Yandex banner. */
typealias YandexAdHolder = BannerAdHolder

/** Ad mode of the connected screen (1 = premium, no ads). */
object AdState {
    /**
     * Starts at 0 and is a shared global that any screen can change.
     */
    var mode = 0
}

/** Told when the splash interstitial closes (the splash restarts its timer). */
object AdConfigContinuation {
    /**
     * Null until it is set, so callers must check it before invoking.
     */
    var callback: ((Boolean) -> Any?)? = null
}
