/*
 * Starts loading the native ad on the report screen. After 100 ms it points both ad holders'
 * callbacks at AdLoadHandler instances for this fragment. For non-premium users it then shows and
 * starts the shimmer and loads through NativeAds (isRussian) or a Google AdLoader tracked in
 * GoogleAdHolder. Premium users get hideLoadingViews instead.
 */
package app.ui.report

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

import app.ads.CallbackAdapter
import app.ads.GoogleAdHolder
import app.ads.NativeAdListener
import app.ads.NativeAds
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connection_report_fragment.ConnectionReportFragment
import kotlinx.coroutines.delay
import prefs.AppPreferences
import app.config.AdConfig

suspend fun ConnectionReportFragment.reportNativeAdCoroutine() {
        delay(100)
        // The callbacks are assigned before the premium check, so they point at this fragment even
        // when no load starts here.
        GoogleAdHolder.callback = AdLoadHandler(this, 2)
        NativeAds.nativeAdCallback = AdLoadHandler(this, 3)
        // The !! throws if sharedPreferences is null.
        if (!AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!) {
            activity?.let { ctx ->
                binding?.apply {
                    if (isAdded) {
                        ViewUtils.show(shimmerContainerSetting)

                        binding!!.shimmerContainerSetting.startShimmer()

                        if (AppPreferences.sharedPreferences?.getBoolean("isRussian", false) == true) {
                            NativeAds.loadNativeAd(ctx, getString(R.string.native_ad_id))
                        } else {
                            val adUnitId = AdConfig.nativeAdUnitId
                            // Branch order matters. An already loaded ad is reused, an empty unit
                            // id or a false ViewUtils.isNetworkAvailable reports failure, and a new load starts only if
                            // none is running.
                            when {

                                // The outer check already excludes premium users, so this branch
                                // fires only if the preference changes in between. It then reports
                                // false.
                                AppPreferences.sharedPreferences?.getBoolean(
                                    "premium_user",
                                    false
                                )!! -> {
                                    GoogleAdHolder.callback?.invoke(false)
                                }

                                // A cached ad is reported as success without sending a new
                                // request.
                                GoogleAdHolder.loadedAd != null -> {
                                    GoogleAdHolder.callback?.invoke(true)
                                }

                                // An empty unit id fails here even when the network is available.
                                adUnitId.isEmpty() || !ViewUtils.isNetworkAvailable(ctx) -> {
                                    GoogleAdHolder.callback?.invoke(false)
                                }

                                // When a load is already in flight no branch matches, and no
                                // callback is invoked from here.
                                !GoogleAdHolder.isLoading -> {
                                    // Both flags are set before the request, so a second call
                                    // during loading falls through the when.
                                    GoogleAdHolder.didFail = false
                                    GoogleAdHolder.isLoading = true
                                    // CallbackAdapter(1) receives the loaded native ad, and
                                    // NativeAdListener(2) receives the ad events.
                                    val adLoader =
                                        AdLoader.Builder(ctx, adUnitId)
                                            .forNativeAd(CallbackAdapter(1))
                                            .withNativeAdOptions(
                                                NativeAdOptions.Builder().build()
                                            )
                                            .withAdListener(NativeAdListener(2))
                                            .build()
                                    adLoader.loadAd(AdRequest.Builder().build())
                                }
                            }
                        }
                    }
                }
            }
        } else {
            hideLoadingViews()
        }
    }
