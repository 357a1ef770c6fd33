/*
 * Picks one of five jobs by kind, and each job expects a particular fragment class and payload
 * type. Kind 0 passes a tapped server to ServerListAction, and kinds 2 and 3 hand splash work to
 * ActionTask through ViewUtils.runWhenAttached. Kind 1 and every other value fill an ad slot on
 * the speed test screen or on AlreTiaFragment. Both ad branches follow the same order: register
 * result callbacks, put a shimmer placeholder into adFrame, then either load a banner when
 * "isRussian" is set or pick an outcome for the native ad. If a kind is paired with the wrong
 * fragment or payload, the cast fails with ClassCastException.
 */
package app.serverlist

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.ApplicationClass
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment.SpeedTestFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import app.ads.BannerAds
import app.ads.CallbackAdapter
import app.ads.NativeAdBinder
import app.ads.NativeAdHolder
import app.ads.NativeAdListener
import app.billing.ActionTask
import app.binding.FragmentSplitBinding
import app.binding.SettingsAdHolder
import app.binding.ShimmerLoaderBinding
import app.config.AdConfig
import app.model.ServerModel
import app.speedtest2.AdBannerCallback
import alretia.AlreTiaAdsCallback
import androidx.fragment.app.Fragment
import prefs.AppPreferences

/**
 * fragment and payload are cast per kind inside run. Kind 0 needs a ServersListFragment with a
 * ServerModel, kind 1 a SpeedTestFragment with a FragmentActivity, kind 2 a SplashFragment with an
 * ApplicationClass, kind 3 a SplashFragment with an Activity, and any other value an
 * AlreTiaFragment with a FragmentActivity.
 */
class AdLoadRunnable(
    private val fragment: Fragment,
    private val payload: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Runs the kind 2 server action through ViewUtils.runWhenAttached with this fragment, which leads to
                // the rewarded ad path.
                val fragment2 = fragment as ServersListFragment
                ViewUtils.runWhenAttached(
                    fragment = fragment2,
                    block = ServerListAction(
                        fragment = fragment2,
                        server = payload as ServerModel,
                        kind = 2
                    )
                )
            }

            1 -> {
                val speedFragment = fragment as SpeedTestFragment
                // If the fragment is detached or its binding is null, nothing happens, not even
                // callback registration, so a run posted after the view is gone does nothing.
                if (speedFragment.isAdded && speedFragment.binding != null) {
                    // Callbacks are registered before any load starts, so the
                    // getAdCallback()?.invoke calls below reach this fragment. Kind 2 is for the
                    // native result and kind 0 for the banner.
                    NativeAdBinder.setAdCallback(
                        AdBannerCallback(
                            fragment = speedFragment,
                            kind = 2
                        )
                    )
                    BannerAds.setBannerCallback(
                        AdBannerCallback(
                            fragment = speedFragment,
                            kind = 0
                        )
                    )
                    // The ad UI is built only while the fragment still has an activity. The
                    // payload activity supplies the inflater and string resources, and the
                    // fragment's activity is the context for loading and for the network check.
                    speedFragment.activity?.let { activity ->
                        ViewUtils.show((speedFragment.binding as SettingsAdHolder).adFrame)
                        val adFrame = ((speedFragment.binding as SettingsAdHolder).adFrame)
                        ViewUtils.show(adFrame)
                        val host = payload as FragmentActivity
                        val shimmerBinding = ShimmerLoaderBinding.inflate(host.layoutInflater)
                        // Clearing adFrame first leaves the shimmer as its only child, so repeated
                        // runs do not stack placeholders.
                        adFrame.removeAllViews()
                        adFrame.addView(shimmerBinding.shimmer)

                        if (AppPreferences.sharedPreferences?.getBoolean("isRussian", false) == true) {
                            // The same yandexBanner view is passed for both banner arguments,
                            // together with the speed test banner id from resources.
                            BannerAds.load(
                                activity,
                                (speedFragment.binding as SettingsAdHolder).yandexBanner,
                                (speedFragment.binding as SettingsAdHolder).yandexBanner,
                                host.getString(R.string.ya_bannerspeedtest)
                            )
                        } else {
                            val adUnitId = AdConfig.speedTestNativeAdId
                            val isPremium =
                                AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
                            // The first matching case wins. Premium users get false and no request
                            // is made. An ad already held by NativeAdBinder gets true and is
                            // reused. Only after that are the offline or missing-id check and a
                            // new request reached.
                            if (isPremium) {
                                NativeAdBinder.getAdCallback()?.invoke(false)
                            } else if (NativeAdBinder.getNativeAd() != null) {
                                NativeAdBinder.getAdCallback()?.invoke(true)
                            } else {
                                // An empty ad unit id, or ViewUtils.isNetworkAvailable returning false, ends with a false
                                // callback instead of a request.
                                if (adUnitId.length == 0 || !ViewUtils.isNetworkAvailable(activity)) {
                                    NativeAdBinder.getAdCallback()?.invoke(false)
                                } else if (!NativeAdBinder.getLoaded()) {
                                    NativeAdBinder.setLoaded(true)
                                    val builder = AdLoader.Builder(activity, adUnitId)
                                    // CallbackAdapter kind 2 receives the loaded native ad, and
                                    // NativeAdListener kind 3 receives the ad events. The split
                                    // screen branch uses kinds 3 and 4 instead.
                                    builder.forNativeAd(CallbackAdapter(kind = 2))
                                    val options = NativeAdOptions.Builder().build()
                                    builder.withNativeAdOptions(options)
                                    builder.withAdListener(NativeAdListener(kind = 3))
                                    val loader = builder.build()
                                    loader.loadAd(AdRequest.Builder().build())
                                }
                            }
                        }
                        Unit
                    } ?: Unit
                    Unit
                } else {
                    Unit
                }
            }

            2 -> {
                // Kinds 2 and 3 both run ActionTask on the splash screen through runWhenAttached.
                // They differ only in the action code, 27 or 28, and in the payload passed, an
                // ApplicationClass or an Activity.
                val fragment2 = fragment as SplashFragment
                ViewUtils.runWhenAttached(
                    fragment = fragment2,
                    block = ActionTask(
                        27,
                        payload as ApplicationClass,
                        fragment2
                    )
                )
            }

            3 -> {
                val fragment2 = fragment as SplashFragment
                ViewUtils.runWhenAttached(
                    fragment = fragment2,
                    block = ActionTask(
                        28,
                        fragment2,
                        payload as Activity
                    )
                )
            }

            else -> {
                // Follows the same order as kind 1, but uses FragmentSplitBinding views,
                // NativeAdHolder as the native ad state, AdConfig.alreTiaNativeAdId and the
                // ya_bannersplit banner id.
                val splitFragment = fragment as AlreTiaFragment
                if (splitFragment.isAdded && splitFragment.binding != null) {
                    NativeAdHolder.setAdCallback(
                        AlreTiaAdsCallback(
                            fragment = splitFragment,
                            kind = 2
                        )
                    )
                    BannerAds.setBannerCallback(
                        AlreTiaAdsCallback(
                            fragment = splitFragment,
                            kind = 0
                        )
                    )
                    splitFragment.activity?.let { activity ->
                        ViewUtils.show((splitFragment.binding as FragmentSplitBinding).adFrame)
                        val adFrame = ((splitFragment.binding as FragmentSplitBinding).adFrame)
                        ViewUtils.show(adFrame)
                        val host = payload as FragmentActivity
                        val shimmerBinding = ShimmerLoaderBinding.inflate(host.layoutInflater)
                        adFrame.removeAllViews()
                        adFrame.addView(shimmerBinding.shimmer)

                        if (AppPreferences.sharedPreferences?.getBoolean("isRussian", false) == true) {
                            BannerAds.load(
                                activity,
                                (splitFragment.binding as FragmentSplitBinding).yandexBanner,
                                (splitFragment.binding as FragmentSplitBinding).yandexBanner,
                                host.getString(R.string.ya_bannersplit)
                            )
                        } else {
                            val adUnitId = AdConfig.alreTiaNativeAdId
                            val isPremium =
                                AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
                            if (isPremium) {
                                NativeAdHolder.getAdCallback()?.invoke(false)
                            } else if (NativeAdHolder.getNativeAd() != null) {
                                NativeAdHolder.getAdCallback()?.invoke(true)
                            } else {
                                if (adUnitId.length == 0 || !ViewUtils.isNetworkAvailable(activity)) {
                                    NativeAdHolder.getAdCallback()?.invoke(false)
                                } else if (!NativeAdHolder.getLoaded()) {
                                    // Setting NativeAdHolder's flag first allows this screen only
                                    // one outstanding request at a time.
                                    NativeAdHolder.setLoaded(true)
                                    val builder = AdLoader.Builder(activity, adUnitId)
                                    builder.forNativeAd(CallbackAdapter(kind = 3))
                                    val options = NativeAdOptions.Builder().build()
                                    builder.withNativeAdOptions(options)
                                    builder.withAdListener(NativeAdListener(kind = 4))
                                    val loader = builder.build()
                                    loader.loadAd(AdRequest.Builder().build())
                                }
                            }
                        }
                        Unit
                    } ?: Unit
                    Unit
                } else {
                    Unit
                }
            }
        }
    }
}
