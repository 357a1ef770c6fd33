/*
 * Frees per-screen ad views held in shared singleton holders; those holders are global mutable
 * state the screens read, so nulling a field here makes the next load on that screen start over.
 * Each kind touches only its own screen's holders.
 */
package app.crash

import app.ads.AdHolder
import app.ads.ConnectBannerState
import app.ads.GoogleAdHolder
import app.ads.HomeAdHolder
import app.ads.NativeAdHolder
import app.ads.NativeAds
import app.ads.SplashBannerState
import app.ads.StickyBannerAds
import app.ads.YandexBannerHolder
import ads.BannerAdHolder

/**
 * Posted to the main looper from a screen's onDestroyView; kind names the screen whose own banner
 * or native ad is destroyed and cleared from its holder, so the next view of that screen loads a
 * fresh one instead of reusing a dead view. The shared Google banner (AdViewHolder, moved between
 * screens) and the ads preloaded for other screens (exit dialog, language screen) are kept.
 */
class CleanupRunnable(val kind: Int) : Runnable {
    override fun run() {
        // A kind not listed here does nothing, so an unknown value is silently ignored.
        when (kind) {
            // Home screen: Google banner and Yandex banner.
            4 -> {
                // Each view is destroyed before its field is nulled; the ?. skips destroy when
                // nothing is held, so a second run finds null and changes nothing.
                ConnectBannerState.adView?.destroy()
                ConnectBannerState.adView = null
                // Resetting loaded means the home screen treats its banner as not yet loaded next
                // time.
                ConnectBannerState.loaded = false
                HomeAdHolder.bannerView?.destroy()
                HomeAdHolder.bannerView = null
            }
            // Connection report: Google native and Yandex native (the latter has no destroy).
            6 -> {
                GoogleAdHolder.nativeAd?.destroy()
                GoogleAdHolder.nativeAd = null
                NativeAds.nativeAd = null
            }
            // Servers: the Yandex banner is the layout's own view; a load cut short leaves its
            // loading flag set, so it is cleared too.
            10 -> {
                YandexBannerHolder.bannerAd?.destroy()
                YandexBannerHolder.bannerAd = null
                YandexBannerHolder.loading = false
                YandexBannerHolder.loaded = false
            }
            // Splash: Google banner and the Yandex sticky banner (the layout's view).
            12 -> {
                SplashBannerState.adView?.destroy()
                SplashBannerState.adView = null
                // StickyBannerAds is cleared by both kind 12 and kind 13, so leaving either the
                // splash or the split-tunnel screen drops the one sticky banner, whichever screen
                // loaded it.
                StickyBannerAds.loadedBannerAdView?.destroy()
                StickyBannerAds.loadedBannerAdView = null
            }
            // Split tunnel: Google native and the Yandex sticky banner (the layout's view).
            13 -> {
                NativeAdHolder.nativeAd?.destroy()
                NativeAdHolder.nativeAd = null
                StickyBannerAds.loadedBannerAdView?.destroy()
                StickyBannerAds.loadedBannerAdView = null
            }
            // Connected screen: Google native and the Yandex banner (the layout's view).
            14 -> {
                AdHolder.nativeAd?.destroy()
                AdHolder.nativeAd = null
                BannerAdHolder.bannerView?.destroy()
                BannerAdHolder.bannerView = null
            }
        }
    }
}
