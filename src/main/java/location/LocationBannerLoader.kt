/*
 * After a 100 ms pause, load checks that the fragment is still added and has a binding, then
 * either shows a shimmer placeholder and starts a banner request or hides both banner views. A
 * stored "isRussian" flag picks between the Yandex banner view bound in the layout and an AdMob
 * AdView built on the spot. Results go to BannerResultCallback objects kept in the shared
 * LocationBannerState and YandexBannerState holders. Those holders also keep the loaded view and
 * an isLoading flag, so repeated calls reuse a banner or skip a request already in flight.
 */
package location

import app.ads.LocationBannerState
import app.ads.MixedAdListener
import app.ads.YandexBannerState
import app.binding.LocationBinding
import app.binding.ShimmerLoaderBinding
import app.config.AdConfig
import app.listeners.BannerEventListener
import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.location_fragment.LocationFragment
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdRequest
import kotlinx.coroutines.delay

/**
 * Shows the banner of the location screen after a short delay,
 * or hides the banner views for premium users.
 */
class LocationBannerLoader(private val fragment: LocationFragment) {
    /**
     * Must run in a coroutine, and AppPreferences.prefs must already be set, because it is
     * dereferenced with !! below.
     */
    suspend fun load() {
        // The fragment can detach during this suspension, which is why isAdded is checked after it
        // rather than before.
        delay(100)
        // If the fragment is no longer added or the binding is null, nothing is shown or hidden
        // and no callback is invoked.
        if (fragment.isAdded) fragment.binding?.let { bindingHolder ->
            val binding = bindingHolder as LocationBinding
            // A missing key reads as false, so a user without the flag is treated as non-premium.
            val isPremium = AppPreferences.prefs!!.getBoolean("premium_user", false)
            val yandexBannerView = binding.yandexBanner
            val adaptiveBannerContainer = binding.adaptiveBannerLayout

            // A null activity makes the let yield null, which is not false, so this branch is
            // taken. Only a premium user or a network check that returns false leads to hiding.
            if (isPremium.not() && fragment.activity?.let { ViewUtils.isNetworkAvailable(it) } != false) {
                // Show the adaptive banner container
                ViewUtils.show(adaptiveBannerContainer)
                // Inflate shimmer layout and add to container
                val shimmerBinding = ShimmerLoaderBinding.inflate(fragment.layoutInflater)
                // Clears any earlier shimmer or banner, so calling load again does not stack
                // children in the container.
                adaptiveBannerContainer.removeAllViews()
                adaptiveBannerContainer.addView(shimmerBinding.shimmer)

                // Define callbacks for Google and Yandex banners
                LocationBannerState.callback = BannerResultCallback(fragment, 1)
                // Both callbacks are replaced on every call, so results go to the fragment that
                // called load most recently.
                YandexBannerState.callback = BannerResultCallback(fragment, 2)
                // Check context and load the appropriate banner
                fragment.activity?.let { context ->
                    if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                        // Yandex Banner
                        val yandexId = fragment.getString(R.string.live_banner)
                        // The premium flag is read again here. If it is now true, the callback
                        // receives false and no request is made.
                        if (AppPreferences.prefs!!.getBoolean("premium_user", false).not()) {
                            when {
                                // A banner kept from an earlier load into this same view is reused,
                                // and the callback is told it succeeded without a new request.
                                YandexBannerState.adView === yandexBannerView -> {
                                    YandexBannerState.callback?.invoke(true)
                                }

                                // An empty unit id or a failed network check falls through to the
                                // else branch.
                                yandexId.isNotEmpty()
                                        && ViewUtils.isNetworkAvailable(context) -> {
                                    // While an earlier request is still loading, this call returns
                                    // without invoking the callback.
                                    if (!YandexBannerState.isLoading) {
                                        YandexBannerState.isLoading = true

                                        // Load Yandex Banner
                                        val displayMetrics = context.resources.displayMetrics
                                        val screenHeightDp =
                                            ViewUtils.roundToDp(displayMetrics.heightPixels / displayMetrics.density)
                                        // Before layout the view's width is 0, so the full screen
                                        // width in pixels is used instead.
                                        val screenWidth =
                                            if (yandexBannerView.width == 0) displayMetrics.widthPixels else yandexBannerView.width
                                        // For example, 1080 px at density 2.75 gives 392.7, which
                                        // roundToDp turns into the dp width passed to stickySize.
                                        val adWidthDp =
                                            ViewUtils.roundToDp(screenWidth / displayMetrics.density)
                                        val adSize = BannerAdSize.stickySize(context, adWidthDp)
                                        yandexBannerView.setAdSize(adSize)
                                        yandexBannerView.setAdUnitId(yandexId)
                                        yandexBannerView.setBannerAdEventListener(
                                            BannerEventListener(context, 16)
                                        )
                                        yandexBannerView.loadAd(AdRequest.Builder().build())
                                        // Stored before the load finishes, so later calls with this
                                        // view take the reuse branch even if this request fails.
                                        YandexBannerState.adView = yandexBannerView
                                    }
                                }

                                else -> {
                                    // Reached when no banner is kept and either the id is empty or
                                    // ViewUtils.isNetworkAvailable rejects the context.
                                    YandexBannerState.callback?.invoke(false)
                                }
                            }
                        } else YandexBannerState.callback?.invoke(false)
                    } else {
                        // Google AdMob Banner
                        val adMobBannerId = AdConfig.locationAdId
                        if (AppPreferences.prefs!!.getBoolean("premium_user", false).not()) {

                            when {
                                // Ad already loaded
                                LocationBannerState.adView != null -> {
                                    // A view kept from an earlier load counts as success without a
                                    // new request.
                                    LocationBannerState.callback?.invoke(true)
                                }

                                // Load AdView only once
                                LocationBannerState.adView == null -> {
                                    // With an empty id or no network, failure is reported at once
                                    // and no AdView is created.
                                    if (adMobBannerId.isEmpty() || !ViewUtils.isNetworkAvailable(context)) {
                                        LocationBannerState.callback?.invoke(false)
                                    } else {
                                        if (!LocationBannerState.isLoading) {
                                            // A previous error is cleared before the new attempt
                                            // is marked as loading.
                                            LocationBannerState.hasError = false
                                            LocationBannerState.isLoading = true

                                            val adView = AdView(context)
                                            val displayMetrics = context.resources.displayMetrics
                                            // The width comes from the screen, not the container.
                                            // For example, 1080 px at density 2.75 is 392.7, and
                                            // toInt() truncates it to 392 dp.
                                            val adWidthDp =
                                                displayMetrics.widthPixels / displayMetrics.density
                                            val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                                context,
                                                adWidthDp.toInt()
                                            )
                                            adView.setAdSize(adSize)
                                            adView.adUnitId = adMobBannerId
                                            adView.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
                                            adView.adListener = MixedAdListener(adView, 1)
                                        }
                                    }
                                }
                            }
                        } else LocationBannerState.callback?.invoke(false)
                    }
                }
            } else {
                // Hide ad views for premium users or inactive activity
                ViewUtils.hide(adaptiveBannerContainer)
                // Both views are hidden, whichever provider would have been used.
                ViewUtils.hide(yandexBannerView)
            }
        }
    }
}
