/*
 * Runs the numbered UI actions of the successful-connection screen. Each ConnectionSuccessAction
 * holds the fragment and an action code, and invoke runs the branch for that code. Instances are
 * passed around as plain () -> Unit callbacks, so one code can schedule another: 4 schedules 8, 11
 * schedules 5, and 12 posts ConnectionSuccessTask 1. Several branches read the isRussian and
 * premium_user preferences to choose between the Yandex and Google ad paths, or between a toast
 * and navigation to the plans screen. Code 15 shows an interstitial, fills adContainer with a
 * shimmer placeholder, registers result callbacks on the shared ad holders and then starts a
 * banner load.
 */
package app.connection2

import app.ads.AdHolder
import app.ads.AdViewHolder
import ads.BannerAdHolder
import ads.GoogleAdHolder
import app.ads.InterstitialHelper
import app.ads.OtherInterstitialState
import app.ads.InterstitialAdHolder
import ads.YandexAdHolder
import analytics.AnalyticsHolder
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.crash.FunctionAdapter
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdRequest
import app.config.AdConfig
import app.binding.ShimmerListBinding
import app.binding.ShimmerLoaderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.TypedHolder
import app.core.TypedHolder as InterstitialEventListener
import navigation.NavigationUtils
import prefs.AppPreferences

/**
 * The action value picks the branch in invoke. Any code outside 0 to 15 falls to the else branch,
 * which navigates to getPremiumFragment.
 */
class ConnectionSuccessAction(
    val fragment: ConnectionSuccessFragment,
    val action: Int,
) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> {
                // Code 0 shows the Yandex native ad when isRussian is true and one is cached.
                // Otherwise, with isRussian false and a cached Google or OtherInterstitialState
                // ad, it shows the standard native ad. Every other case shows the loader and
                // waits.
                val isRussian = AppPreferences.sharedPreferences?.getBoolean("isRussian", false)
                if (isRussian == true && YandexAdHolder.ad != null) {
                    fragment.showYandexNativeAd()
                } else {
                    val isRussianAgain = AppPreferences.sharedPreferences?.getBoolean("isRussian", false)
                    // A null preferences object fails both the true and the false comparison, so
                    // that case reaches the loader path.
                    if (isRussianAgain == false && (GoogleAdHolder.ad != null || OtherInterstitialState.ad != null)) {
                        fragment.showNativeAd()
                    } else {
                        fragment.showAdLoader(false)
                        // waitForNativeAd runs in the fragment's lifecycleScope, so it is
                        // cancelled when the fragment is destroyed.
                        fragment.lifecycleScope.launch { waitForNativeAd(fragment) }
                    }
                }
            }

            1 -> {
                // The timer coroutine also lives in the fragment's lifecycleScope and stops with
                // the fragment.
                fragment.lifecycleScope.launch { connectionTimerCoroutine(fragment) }
            }

            2 -> {
                // Codes 2 and 8 differ only in the bundle flag, FROM_PREMIUM here and
                // FROM_EXTRA_TIME there. A non-premium user with an activity and no network gets a
                // network_error toast. Otherwise the plans list opens, including when activity is
                // null, since the network check is then skipped.
                val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)
                if (!isPremium!!) {
                    val activity = fragment.activity
                    if (activity != null && !ViewUtils.isNetworkAvailable(activity)) {
                        val currentActivity = fragment.activity
                        if (currentActivity != null) {
                            ViewUtils.showToast(currentActivity, fragment.getString(R.string.network_error))
                        }
                    } else {
                        val bundle = Bundle()
                        bundle.putBoolean("FROM_PREMIUM", true)
                        NavigationUtils.navigate(fragment, R.id.plansListHomeFragment, bundle)
                    }
                } else {
                    // A premium user only gets the premium_yes toast and is not navigated
                    // anywhere.
                    val activity = fragment.activity
                    if (activity != null) {
                        ViewUtils.showToast(activity, fragment.getString(R.string.premium_yes))
                    }
                }
            }

            3 -> {
                // Code 3 stores connection_report = 1 and sets skipNextAd before closing the
                // screen. apply writes asynchronously, so closing does not wait for the disk
                // write.
                fragment.dialogShown = true
                val sp = AppPreferences.sharedPreferences
                val editor = sp!!.edit()
                editor.putInt("connection_report", 1)
                editor.apply()
                AdConfig.skipNextAd = true
                NavigationUtils.closeScreen(fragment)
            }

            4 -> {
                // Code 4 does not run code 8 directly; it goes through runWhenAttached.
                ViewUtils.runWhenAttached(fragment, ConnectionSuccessAction(fragment, 8))
            }

            5 -> {
                fragment.lifecycleScope.launch { connectionSuccessCoroutine(fragment) }
            }

            6 -> {
                val isRussian = AppPreferences.sharedPreferences?.getBoolean("isRussian", false)
                if (isRussian == true) {
                    // Code 6 places the banner. For isRussian users, the Yandex banner view is
                    // shown and the generic container is emptied and hidden.
                    ViewUtils.show(fragment.binding!!.yandexBanner)
                    val b = fragment.binding!!
                    b.adContainer.removeAllViews()
                    ViewUtils.hide(b.adContainer)
                } else {
                    // The shared adView is first removed from any earlier parent, because a View
                    // can have only one parent and addView throws if the child is still attached
                    // elsewhere.
                    val adView = AdViewHolder.adView
                    if (adView != null) {
                        val parent = adView.parent
                        if (parent != null) {
                            (parent as ViewGroup).removeView(AdViewHolder.adView)
                        }
                    }
                    val currentAdView = AdViewHolder.adView
                    if (currentAdView != null) {
                        val b = fragment.binding!!
                        val container = b.adContainer
                        container.removeAllViews()
                        container.addView(currentAdView)
                        ViewUtils.show(container)
                    }
                }
            }

            7 -> {
                // Code 7 hides all three ad areas at once.
                ViewUtils.hide(fragment.binding!!.adContainer)
                ViewUtils.hide(fragment.binding!!.yandexBanner)
                ViewUtils.hide(fragment.binding!!.adsLayout)
            }

            8 -> {
                val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)
                if (!isPremium!!) {
                    val activity = fragment.activity
                    if (activity != null && !ViewUtils.isNetworkAvailable(activity)) {
                        val currentActivity = fragment.activity
                        if (currentActivity != null) {
                            ViewUtils.showToast(currentActivity, fragment.getString(R.string.network_error))
                        }
                    } else {
                        val bundle = Bundle()
                        bundle.putBoolean("FROM_EXTRA_TIME", true)
                        NavigationUtils.navigate(fragment, R.id.plansListHomeFragment, bundle)
                    }
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        ViewUtils.showToast(activity, fragment.getString(R.string.premium_yes))
                    }
                }
            }

            9 -> {
                NavigationUtils.navigate(fragment, R.id.speedOptimisationFragment2, null)
            }

            10 -> {
                // An exception from analytics logging is swallowed, so it cannot stop the
                // disconnect coroutine that follows.
                try {
                    val bundle = Bundle()
                    bundle.putString("button_disconnect_click", "button_disconnect_click")
                    AnalyticsHolder.myFirebaseAnalytics.logEvent("button_disconnect_click", bundle)
                } catch (e: Exception) {
                }
                // afterDisconnectCoroutine runs on the main dispatcher in the fragment's
                // lifecycleScope.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    afterDisconnectCoroutine(fragment)
                }
            }

            11 -> {
                if (fragment.isAdded && fragment.activity != null) {
                    // Code 11 schedules code 5 only while the fragment is added and has an
                    // activity.
                    ViewUtils.runWhenAttached(fragment, ConnectionSuccessAction(fragment, 5))
                }
            }

            12 -> {
                val v = fragment.view
                if (v != null) {
                    // Code 12 posts task 1 to the view's message queue, so it runs after the
                    // current UI work. Without a view, nothing is posted.
                    v.post(ConnectionSuccessTask(fragment, 1))
                }
            }

            13 -> {
                NavigationUtils.navigateUp(fragment)
            }

            14 -> {
                // Both flags are set before disconnect() is called, so they are already in place
                // while the disconnect runs.
                AdConfig.skipNextAd = true
                AdConfig.disconnectPending = true
                fragment.viewModel.disconnect()
            }

            15 -> {
                // The interstitial part of code 15 runs only when shouldRunAds is true. The
                // container, callback and banner setup below always runs.
                if (fragment.shouldRunAds) {
                    val shouldRussian = AppPreferences.sharedPreferences?.getBoolean("isRussian", false)
                    if (shouldRussian == true) {
                        fragment.activity?.let { activity ->
                            val onComplete = ConnectionSuccessCallback(
                                fragment,
                                4
                            )
                            // A premium user skips the interstitial and onComplete(false) runs at
                            // once. When no Yandex interstitial is loaded, the elvis branch also
                            // calls onComplete(false).
                            val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)
                            if (isPremium!!) {
                                onComplete(false)
                            } else {
                                InterstitialAdHolder.interstitialAd?.let {
                                    // The listener is attached before show, so it is already in
                                    // place for the ad's first events.
                                    it.setAdEventListener(InterstitialEventListener(onComplete, 20))
                                    it.show(activity)
                                } ?: onComplete(false)
                            }
                        }
                    } else {
                        fragment.activity?.let { activity ->
                            val onComplete = ConnectionSuccessCallback(
                                fragment,
                                5
                            )
                            val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)
                            if (isPremium!!) {
                                onComplete(false)
                            } else {
                                // onDismissed is assigned before show. An empty
                                // interstitialAdUnitId, or no loaded ad, calls the code-5 callback
                                // with false instead.
                                InterstitialHelper.onDismissed =
                                    FunctionAdapter(
                                        onComplete,
                                        5
                                    )
                                if (AdConfig.interstitialAdUnitId.isEmpty()) onComplete(false)
                                else {
                                    InterstitialHelper.interstitialAd?.show(activity) ?: onComplete(false)
                                }
                            }
                        }
                    }
                }

                val adContainer = fragment.binding!!.adContainer
                ViewUtils.show(adContainer)

                val isRussian = AppPreferences.sharedPreferences?.getBoolean("isRussian", false)

                // Shimmer placeholder while the ad loads
                if (isRussian == true) {
                    // Every path ends with exactly one placeholder in the container.
                    // ShimmerLoaderBinding is used for isRussian users or a live activity, and
                    // ShimmerListBinding when the activity is missing or not alive. removeAllViews
                    // runs before each add.
                    val shimmerBinding = ShimmerLoaderBinding.inflate(fragment.layoutInflater)
                    adContainer.removeAllViews()
                    adContainer.addView(shimmerBinding.root)
                } else {
                    val activity = fragment.activity
                    if (activity != null && ViewUtils.isActivityAlive(activity)) {
                        val shimmerBinding =
                            ShimmerLoaderBinding.inflate(fragment.layoutInflater)
                        adContainer.removeAllViews()
                        adContainer.addView(shimmerBinding.root)
                    } else {
                        val shimmerBinding = ShimmerListBinding.inflate(fragment.layoutInflater)
                        adContainer.removeAllViews()
                        adContainer.addView(shimmerBinding.root)
                    }
                }

                // Native ad result callback
                val adBindCallback = ConnectionSuccessCallback(fragment, 6)
                // These assignments replace whatever callbacks the shared holders held before.
                // Codes 6 and 7 pass the result on to AdResultAction through runWhenAttached.
                AdHolder.onNativeAdResult = adBindCallback

                // Banner result callback
                val bannerBindCallback = ConnectionSuccessCallback(fragment, 7)
                BannerAdHolder.onBannerResult = bannerBindCallback

                // Banner Ads
                val isRussianBanner = AppPreferences.sharedPreferences?.getBoolean("isRussian", false)
                if (isRussianBanner == true) {
                    // Yandex Banner
                    fragment.activity?.let { activity ->
                        val b = fragment.binding!!
                        val adView = b.yandexBanner
                        val yandexBanner = b.yandexBanner
                        val adUnitId =
                            fragment.getString(R.string.yandex_banner_ad_id)

                        // Calculate size
                        val displayMetrics = activity.resources.displayMetrics
                        ViewUtils.roundToDp(displayMetrics.heightPixels / displayMetrics.density)
                        val adWidth = adView.width
                        // Before layout the view width is 0, so the full screen width is used. For
                        // example, 1080 px at density 2.75 gives about 392.7 before ViewUtils.roundToDp.
                        val widthPx = if (adWidth == 0) displayMetrics.widthPixels else adWidth
                        val adWidthDp = ViewUtils.roundToDp(widthPx / displayMetrics.density)

                        // stickySize sizes the banner to the dp width computed above.
                        yandexBanner.setAdSize(
                            BannerAdSize.stickySize(
                                activity,
                                adWidthDp,
                            )
                        )
                        yandexBanner.setAdUnitId(adUnitId)
                        // The listener is set before loadAd, so the load's events reach it.
                        yandexBanner.setBannerAdEventListener(TypedHolder(activity, 20))
                        yandexBanner.loadAd(AdRequest.Builder().build())
                        // The view is also kept in BannerAdHolder.bannerAdView, which is shared
                        // state outside this fragment.
                        BannerAdHolder.bannerAdView = yandexBanner
                    }
                } else {
                    // Google Banner
                    fragment.activity?.let { activity ->
                        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            // The Google banner loads on Dispatchers.IO in the view lifecycle
                            // scope, so the job is cancelled when the fragment's view is
                            // destroyed.
                            loadGoogleBanner(activity)
                        }
                    }
                }
            }

            else -> NavigationUtils.navigate(fragment, R.id.getPremiumFragment, null)
        }
    }
}
