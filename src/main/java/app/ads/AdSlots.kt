/*
 * Global singletons keep each ad slot's state in plain mutable fields. A load started on one
 * screen is therefore visible to every other screen, and nothing is tied to a lifecycle. Many
 * holders expose one backing field under several property names, so writing any alias writes that
 * single field. Load functions check the premium_user preference before anything else. The show
 * helpers report outcomes to a Boolean callback.
 */
package app.ads

import android.app.Activity
import android.content.Context
import app.core.DelegatingAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import prefs.AppPreferences
import app.prefs.AdLoadListener
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/*
 * Process-wide ad slots: each holds one loaded ad (or banner view), its loading flag and the
 * callback told about the load result. The listeners in this package (MixedAdListener,
 * NativeAdListener, CallbackAdapter, InterstitialLoadCallback, FullScreenAdCallback,
 * RewardedAdLoadListener, handler.AdEventHandler, app.prefs.AdLoadListener) fill them; the screens
 * read them. Names the callers spell differently for the same slot are aliases here.
 */

/** The Yandex interstitial (one ad for all screens). */
typealias InterstitialAdHolder = InterstitialAds
/**
 * A second name for the same InterstitialAds type, not a separate slot; the same holds for every
 * typealias below.
 */
typealias ConnectionEvent = InterstitialAds

/** The "successful connection" Google interstitial. */
typealias AdViewModel = InterstitialHelper

/** Google natives: the report screen's and the split-tunnel screen's. */
typealias SecondNativeAdHolder = GoogleAdHolder
typealias ThirdNativeAdHolder = NativeAdHolder

/** The language screen's Google native. */
typealias NativeAdLoader = NativeAdLoader2

/** The Yandex sticky banner loader. */
typealias BannerNative = StickyBannerAds
typealias BannerAds = StickyBannerAds

/** The two Google rewarded slots; FullScreenAdCallback kinds 3 and 4 clear them on dismissal. */
typealias LocationInterstitialState = RewardInterstitialState
typealias ExitInterstitialState = OtherInterstitialState

/** The Yandex rewarded ad. */
typealias RewardedAdHolder = YandexRewardedAdHolder

/** Google disconnect interstitial (connection report screen). */
object DisconnectInterstitialState {
    var interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    var loading = false
}

/** Wraps a Boolean result callback; kind only tells the two users apart. */
class SplashInterstitialCallback(val callback: (Boolean) -> Unit, val kind: Int) : (Boolean) -> Unit {
    /**
     * Invoking the wrapper only forwards the result; nothing in this class reads kind.
     */
    override fun invoke(result: Boolean) = callback(result)
}

/**
 * Shows a Google rewarded ad; the reward is reported as true, a failed show as false, and
 * onDismissed runs when the ad closes.
 */
internal fun showRewarded(ad: RewardedAd?, activity: Activity, onDismissed: () -> Unit, onResult: (Boolean) -> Any?) {
    // With no ad, the result is false at once and onDismissed is never called.
    if (ad == null) { onResult(false); return }
    // The ad's existing content callback is kept, and every event is forwarded to it first, so its
    // own handling still runs; only dismissal adds onDismissed.
    val previous = ad.fullScreenContentCallback
    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() { previous?.onAdDismissedFullScreenContent(); onDismissed() }
        // Show failures reach only the previous callback; onResult is not called from this
        // override.
        override fun onAdFailedToShowFullScreenContent(error: AdError) { previous?.onAdFailedToShowFullScreenContent(error) }
        override fun onAdShowedFullScreenContent() { previous?.onAdShowedFullScreenContent() }
        override fun onAdImpression() { previous?.onAdImpression() }
        override fun onAdClicked() { previous?.onAdClicked() }
    }
    // onResult(true) runs from the earned-reward listener, separately from onDismissed, which runs
    // when the ad closes.
    ad.show(activity) { onResult(true) }
}

/** Google rewarded (interstitial) ad loaded in mode 0 of RewardedAdLoadListener. */
object RewardInterstitialState {
    var isLoading = false
    var rewardedAd: RewardedAd? = null
    /**
     * loadedAd and interstitialAd below are both aliases of rewardedAd, so clearing either one
     * empties the slot.
     */
    var loadedAd: RewardedAd? get() = rewardedAd; set(v) { rewardedAd = v }
    var interstitialAd: RewardedAd? get() = rewardedAd; set(v) { rewardedAd = v }

    /** onAdLoad must be an app.connection2.ConnectionSuccessCallback (mode 0 casts to it). */
    fun loadRewardInterstitialAd(context: Context, adId: String, onAdLoad: (Boolean) -> Unit) {
        // Premium users never load: the slot is emptied and onAdLoad is not called at all.
        if (AppPreferences.sharedPreferences?.getBoolean("premium_user", false) == true) { rewardedAd = null; return }
        // An ad already held answers true at once, without reloading.
        if (rewardedAd != null) { onAdLoad(true); return }
        // A missing unit id or no network answers false before isLoading is touched.
        if (adId.isEmpty() || !ViewUtils.isNetworkAvailable(context)) { onAdLoad(false); return }
        // While a load is in flight this call returns silently and its onAdLoad is never invoked;
        // only the first caller's callback goes to RewardedAdLoadListener.
        if (isLoading) return
        // Set before the request; nothing in this object clears it again. Example: a second call
        // during a load returns with no answer, and once the ad is stored a call returns true
        // immediately.
        isLoading = true
        RewardedAd.load(context, adId, AdManagerAdRequest.Builder().build(), RewardedAdLoadListener(onAdLoad, 0))
    }

    fun show(activity: Activity, onDismissed: () -> Unit, rewardedAdSuccessOrFailure: (Boolean) -> Unit) =
        showRewarded(rewardedAd, activity, onDismissed, rewardedAdSuccessOrFailure)
}

/** Yandex rewarded ad (servers list, connected screen); app.prefs.AdLoadListener(22) fills it. */
object YandexRewardedAdHolder {
    @JvmField var rewardedAd: com.yandex.mobile.ads.rewarded.RewardedAd? = null
    @JvmField var loader: RewardedAdLoader? = null
    val loadedAd get() = rewardedAd
    fun getRewardedAd() = rewardedAd
    fun getLoader() = loader
    fun setLoader(value: RewardedAdLoader?) { loader = value }

    fun loadRewardedAd(context: Context, unitId: String) {
        // Premium users skip the load silently, leaving any held ad and loader as they are.
        if (AppPreferences.sharedPreferences?.getBoolean("premium_user", false) == true) return
        // Every call creates a new loader and replaces the field, so the previous loader is
        // dropped; load results go to AdLoadListener(22).
        loader = RewardedAdLoader(context).apply { setAdLoadListener(AdLoadListener(22)) }
        loader?.loadAd(AdRequestConfiguration.Builder(unitId).build())
    }

    /** onReward gets true when the reward is earned, false when the ad cannot be shown. */
    fun show(activity: Activity, onReward: (Boolean) -> Unit) {
        // With no ad, the result is false immediately. Otherwise the event listener is replaced on
        // each show, so only the latest onReward receives the outcome.
        val ad = rewardedAd ?: return onReward(false)
        ad.setAdEventListener(DelegatingAdapter(onReward, 21))
        ad.show(activity)
    }
}

/** Google native of the report screen (CallbackAdapter 1 + NativeAdListener 2). */
object GoogleAdHolder {
    var nativeAd: NativeAd? = null
    var loading = false
    var callback: ((Boolean) -> Any?)? = null
    var impressed = false
    var didFail = false
    /**
     * nativeAd, loadedAd and ad are one field.
     */
    var loadedAd: NativeAd? get() = nativeAd; set(v) { nativeAd = v }
    var ad: NativeAd? get() = nativeAd; set(v) { nativeAd = v }
    /**
     * A Kotlin property named isLoading gets a setter called setLoading, which clashes with
     * loading's own setter. Pinning the setter's JVM name to setIsLoading avoids the clash; the
     * property reads and writes loading.
     */
    @set:JvmName("setIsLoading") var isLoading: Boolean get() = loading; set(v) { loading = v }
}

/** Google native of the connected screen (NativeAdListener 0). */
object AdHolder {
    var nativeAd: NativeAd? = null
    var loading = false
    var callback: ((Boolean) -> Any?)? = null
    var ad: NativeAd? get() = nativeAd; set(v) { nativeAd = v }
    /**
     * onNativeAdResult is a second name for callback, and ad a second name for nativeAd.
     */
    var onNativeAdResult: ((Boolean) -> Any?)? get() = callback; set(v) { callback = v }
}

/** Google native of the exit dialog (MixedAdListener kind 4). */
object ExitNativeState {
    var nativeAd: NativeAd? = null
    var loading = false
    var loadedAd: NativeAd? get() = nativeAd; set(v) { nativeAd = v }
}

/** Yandex native of the exit dialog (AdEventHandler kind 21). */
object NativeAdHolder2 {
    var nativeAd: com.yandex.mobile.ads.nativeads.NativeAd? = null
    var loaded = false
    var loader: com.yandex.mobile.ads.nativeads.NativeAdLoader? = null
    /**
     * yandexNativeAd reads and writes nativeAd; the getter's type is inferred from it.
     */
    var yandexNativeAd get() = nativeAd; set(v) { nativeAd = v }
}

/** Yandex banner of the home (connect) screen (AdEventHandler kind 19). */
object HomeAdHolder {
    var callback: ((Boolean) -> Any?)? = null
    var bannerView: BannerAdView? = null
}

/** Google banners: splash (MixedAdListener 3), connect (0), location (1), speed test/servers (2). */
object SplashBannerState {
    var adView: AdView? = null
    /**
     * bannerView is an alias of adView.
     */
    var bannerView: AdView? get() = adView; set(v) { adView = v }
    var callback: ((Boolean) -> Any?)? = null
}

object ConnectBannerState {
    var adView: AdView? = null
    var callback: ((Boolean) -> Any?)? = null
    var impressed = false
    var loaded = false
}

object LocationBannerState {
    var adView: AdView? = null
    /**
     * bannerView aliases adView, and isLoading aliases loading with the same setter-name pinning
     * as GoogleAdHolder.
     */
    var bannerView: AdView? get() = adView; set(v) { adView = v }
    var callback: ((Boolean) -> Any?)? = null
    var loading = false
    @set:JvmName("setIsLoading") var isLoading: Boolean get() = loading; set(v) { loading = v }
    var impressed = false
    var hasError = false
}

/**
 * view and bannerView are both adView, and stateCallback is callback, so any of the names reaches
 * the one slot.
 */
object AdViewHolder {
    var adView: AdView? = null
    var view: AdView? get() = adView; set(v) { adView = v }
    var bannerView: AdView? get() = adView; set(v) { adView = v }
    var callback: ((Boolean) -> Any?)? = null
    var stateCallback: ((Boolean) -> Any?)? get() = callback; set(v) { callback = v }
    var loading = false
    var loaded = false
    var impressed = false
}

/** Yandex banners: servers screen (DelegatingAdapter kind 21) and location screen. */
object YandexBannerHolder {
    var bannerAd: BannerAdView? = null
    var stateCallback: ((Boolean) -> Any?)? = null
    var loading = false
    var loaded = false
}

object YandexBannerState {
    var adView: BannerAdView? = null
    var callback: ((Boolean) -> Any?)? = null
    var isLoading = false
}
