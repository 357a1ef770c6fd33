/*
 * Drives the ad area of the connect screen. Modes 0 and 1 only start a background collection of
 * connection status with a ConnectStateHandler. Any other mode shows a shimmer placeholder and
 * then loads a banner: a sticky Yandex banner or a Google medium-rectangle AdView, chosen by the
 * stored "isRussian" flag. Outcomes reach the fragment through ConnectFragmentCallback instances
 * placed in the singletons ConnectBannerState and HomeAdHolder, so these are set before any load
 * starts. The work stops quietly when the fragment is detached, has no binding, or a connection
 * report is stored.
 */
package app.connect

import app.config.AdConfig
import prefs.AppPreferences
import app.binding.ShimmerListBinding
import app.binding.ShimmerLoaderBinding
import app.ads.ConnectBannerState
import app.ads.HomeAdHolder
import app.ads.MixedAdListener
import app.ads.handler.AdEventHandler
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import util.ViewFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * The fragment supplies the bindings, view model and callbacks, while the activity supplies the
 * layout inflater and the Yandex ad unit string.
 */
class ConnectBannerLoader(val fragment: ConnectFragment, val activity: FragmentActivity, val mode: Int) : Function0<Unit> {

    override fun invoke() {
        val fragment = this.fragment
        when (mode) {
            0, 1 -> {
                val viewModel = fragment.viewModel
                // The (activity, fragment) argument order selects ConnectStateHandler's
                // connection-event branch rather than its update-info branch.
                val handler = ConnectStateHandler(activity, fragment)
                // Collection runs on the IO dispatcher inside the view model's scope, so it is
                // cancelled when the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.collectConnectionStatus(handler)
                }
            }
            else -> {
                // Both callbacks are installed before any guard, so they are replaced even when
                // the rest of this branch returns early.
                ConnectBannerState.callback = ConnectFragmentCallback(fragment, 0)
                HomeAdHolder.callback = ConnectFragmentCallback(fragment, 1)
                val context = fragment.activity
                // Guards against a detached fragment or a destroyed view; every later binding!! in
                // this call relies on this check.
                if (context != null && fragment.isAdded && fragment.binding != null) {
                    val prefs = AppPreferences.sharedPreferences
                    val isConnected = if (prefs != null) {
                        prefs.getInt("connection_report", -1)
                    } else {
                        null
                    }
                    // -1 is getInt's default here, so the banner is shown only while no
                    // "connection_report" value (other than -1) is stored.
                    if (isConnected!! == -1) {
                        // Nothing is shown while ViewFinder reports itself active.
                        if (!ViewFinder.isActive()) {
                            val binding = fragment.binding!!
                            val layout = binding.adFrame
                            // The ad frame is made visible first, even on the Yandex path, whose
                            // placeholder goes into yandexBanner instead.
                            ViewUtils.show(layout)
                            val prefs2 = AppPreferences.sharedPreferences
                            val isRussian = if (prefs2 != null) {
                                prefs2.getBoolean("isRussian", false)
                            } else {
                                false
                            }
                            if (isRussian == true) {
                                val binding = fragment.binding!!
                                val yandexBanner = binding.yandexBanner
                                // On the Yandex path, a small shimmer replaces whatever the Yandex
                                // container held.
                                val shimmerLayout = ShimmerLoaderBinding.inflateSmall(activity.layoutInflater)
                                yandexBanner.removeAllViews()
                                yandexBanner.addView(shimmerLayout.shimmer)
                            } else {
                                // On the Google path, a live activity gets the small shimmer;
                                // otherwise the list shimmer layout fills the ad frame.
                                if (ViewUtils.isActivityAlive(activity)) {
                                    val binding = fragment.binding!!
                                    val adFrame = binding.adFrame
                                    val shimmerLayout = ShimmerLoaderBinding.inflateSmall(activity.layoutInflater)
                                    adFrame.removeAllViews()
                                    adFrame.addView(shimmerLayout.shimmer)
                                } else {
                                    val binding = fragment.binding!!
                                    val adFrame = binding.adFrame
                                    val shimmerRoot = ShimmerListBinding.inflate(activity.layoutInflater)
                                    adFrame.removeAllViews()
                                    adFrame.addView(shimmerRoot.root)
                                }
                            }
                            val prefs3 = AppPreferences.sharedPreferences
                            val isRussian2 = if (prefs3 != null) {
                                prefs3.getBoolean("isRussian", false)
                            } else {
                                false
                            }
                            if (isRussian2 == true) {
                                val binding = fragment.binding!!
                                val yandexBanner = binding.yandexBanner
                                val adUnitId = activity.getString(R.string.connect_native_ad_unit)
                                val adView = BannerAdView(context)
                                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner spans
                                // the container's width and sets its own height.
                                val layoutParams = FrameLayout.LayoutParams(-1, -2)
                                adView.setLayoutParams(layoutParams)
                                val displayMetrics = context.resources.displayMetrics
                                ViewUtils.roundToDp(displayMetrics.heightPixels / displayMetrics.density)
                                // an unmeasured container falls back to the screen width
                                var width = yandexBanner.width
                                if (width == 0) {
                                    width = displayMetrics.widthPixels
                                }
                                // Pixels are turned into dp. For example, a 1080 px width at
                                // density 3.0 gives 360 before roundToDp, and that dp width sizes
                                // the sticky banner.
                                val adSize = ViewUtils.roundToDp(width / displayMetrics.density)
                                val bannerAdSize = BannerAdSize.stickySize(context, adSize)
                                adView.setAdSize(bannerAdSize)
                                adView.setAdUnitId(adUnitId)
                                val handler = AdEventHandler(19)
                                adView.setBannerAdEventListener(handler)
                                val request = AdRequest.Builder().build()
                                adView.loadAd(request)
                                // The view is stored in HomeAdHolder before it is attached, so
                                // code reading HomeAdHolder reaches this banner.
                                HomeAdHolder.bannerView = adView
                                yandexBanner.addView(adView)
                            } else {
                                val adUnitId = AdConfig.connectBannerAdId
                                val prefs4 = AppPreferences.sharedPreferences
                                val isPremium = if (prefs4 != null) {
                                    prefs4.getBoolean("premium_user", false)
                                } else {
                                    null
                                }
                                // Premium users get no Google banner; the callback stored at the
                                // start of this branch is told false.
                                if (isPremium!!) {
                                    val callback = ConnectBannerState.callback
                                    if (callback != null) {
                                        callback.invoke(false)
                                    }
                                } else {
                                    // A banner already held in ConnectBannerState is reused: the
                                    // callback is told true and no request is made.
                                    val bannerView = ConnectBannerState.adView
                                    if (bannerView != null) {
                                        val callback = ConnectBannerState.callback
                                        if (callback != null) {
                                            callback.invoke(true)
                                        }
                                    } else {
                                        // An empty ad unit id means no banner is configured, which
                                        // is reported as false.
                                        if (adUnitId.length == 0) {
                                            val callback = ConnectBannerState.callback
                                            if (callback != null) {
                                                callback.invoke(false)
                                            }
                                        } else {
                                            val isNetworkAvailable = ViewUtils.isNetworkAvailable(context)
                                            if (isNetworkAvailable) {
                                                // loaded is reset before a new request, so a true
                                                // value left from an earlier banner does not stand
                                                // for this one.
                                                ConnectBannerState.loaded = false
                                                val adView = AdView(context)
                                                adView.setAdUnitId(adUnitId)
                                                // MEDIUM_RECTANGLE is the fixed 300x250 dp banner
                                                // size.
                                                adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
                                                val request = com.google.android.gms.ads.AdRequest.Builder().build()
                                                adView.loadAd(request)
                                                // Here the AdView is neither added to a layout nor
                                                // stored in ConnectBannerState; the only reference
                                                // passed on is the one given to MixedAdListener.
                                                adView.setAdListener(MixedAdListener(adView, 0))
                                            } else {
                                                // With no network, false is reported and no request
                                                // is made.
                                                val callback = ConnectBannerState.callback
                                                if (callback != null) {
                                                    callback.invoke(false)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
