/*
 * Runs one of three splash-screen ad steps chosen by kind: showing the interstitial held in
 * SplashInterstitialState, showing the one held in InterstitialAdHolder, or preparing the bottom
 * banner. Each interstitial step takes a SplashBooleanAction as its continuation and calls it with
 * false directly when the user is premium or no ad is held, so the splash flow goes on either way.
 * The banner step stores SplashBooleanAction callbacks in SplashBannerState and
 * AdConfigContinuation and puts a shimmer placeholder into the ad frame. It then waits for layout
 * of the alternate banner view, reports a cached banner, or starts a new AdView load.
 */
package splash

import ads.AdConfigContinuation
import app.ads.InterstitialAdHolder
import app.ads.MixedAdListener
import app.ads.SplashBannerState
import app.ads.SplashInterstitialCallback
import app.ads.SplashInterstitialState
import androidx.fragment.app.FragmentActivity
import app.core.TypedHolder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import app.config.AdConfig
import app.binding.ShimmerLoaderBinding
import prefs.AppPreferences

// Interstitial and banner steps of the splash screen; [kind] selects the step.
class SplashBannerAction(
    private val kind: Int,
    private val activity: FragmentActivity,
    private val fragment: SplashFragment
) : () -> Unit, Runnable {
    /** Also posted to the splash's view (ShowLoadedAdRunnable). */
    override fun run() = invoke()


    /**
     * Always selects kind 2, which falls into the else branch, the banner step.
     */
    constructor(fragment: SplashFragment, activity: FragmentActivity) : this(2, activity, fragment)

    override fun invoke() {
        when (kind) {
            0 -> {
                val onAdShown = SplashBooleanAction(fragment, 1)
                // Set before any branch, so the request is marked even when the ad is dropped for
                // a premium user or is missing.
                AdConfig.interstitialRequested = true

                // Premium users get the held ad cleared, so the null check below sends them
                // straight to onAdShown(false); the !! throws if the preferences are not
                // initialised.
                if (AppPreferences.prefs?.getBoolean("premium_user", false)!!) {
                    SplashInterstitialState.interstitialAd = null
                }
                // Registered before show so that ad events, through SplashInterstitialCallback,
                // can reach onAdShown (SplashBooleanAction kind 1, which starts the standard
                // flow).
                SplashInterstitialState.callback = SplashInterstitialCallback(onAdShown, 1)
                val ad = SplashInterstitialState.interstitialAd
                if (ad != null) {
                    ad.show(activity)
                } else {
                    // With no ad the continuation runs synchronously, so the splash proceeds
                    // without waiting.
                    onAdShown(false)
                }
            }
            1 -> {
                val onAdShown = SplashBooleanAction(fragment, 3)
                // Unlike kind 0, the premium case returns early and leaves
                // InterstitialAdHolder.interstitialAd untouched.
                val isPremium = AppPreferences.prefs?.getBoolean("premium_user", false)!!
                if (isPremium) {
                    onAdShown(false)
                    return
                }

                // The listener is attached before show so that the continuation (kind 3, which
                // starts the standard flow) receives the ad's events; the elvis fallback runs only
                // when no ad is held.
                InterstitialAdHolder.interstitialAd?.let { ad ->
                    ad.setAdEventListener(TypedHolder(onAdShown, 20))
                    ad.show(activity)
                } ?: onAdShown(false)
            }
            else -> {
                fragment.apply {
                    // Both callbacks are stored in shared objects before loading starts, so a
                    // later result finds them: kind 4 places or hides the banner, and kind 5
                    // restarts the fragment's timer when given true.
                    SplashBannerState.callback = SplashBooleanAction(this,4)
                    AdConfigContinuation.callback = SplashBooleanAction(this,5)

                    // The fragment's own activity gates the step, so nothing is set up while the
                    // fragment is detached; the constructor's activity is used only to inflate the
                    // shimmer.
                    this.activity?.let { activity ->
                        val adFrame = binding!!.adFrame
                        ViewUtils.show(adFrame)
                        // Shimmer placeholder shown while the banner loads
                        val shimmerBinding = ShimmerLoaderBinding.inflate(this@SplashBannerAction.activity.layoutInflater)
                        val shimmerFrameLayout = shimmerBinding.root
                        // Clearing first keeps a single placeholder in the frame even if this step
                        // runs more than once.
                        adFrame.removeAllViews()
                        adFrame.addView(shimmerFrameLayout)

                        when{
                            // On the alternate banner path this step only registers
                            // BannerLayoutListener on the banner view; any exception during
                            // registration is swallowed.
                            AppPreferences.prefs?.getBoolean("isRussian", false) == true -> {
                                try {

                                    binding!!.yandexBanner.viewTreeObserver.addOnGlobalLayoutListener(
                                        BannerLayoutListener(
                                            fragment,
                                            activity,
                                            this@SplashBannerAction.activity
                                        )
                                    )


                                } catch (e: Exception) {
                                }

                            }
                            else -> {
                                val adUnitId = AdConfig.bannerAdId
                                // Decision order: premium reports false, a banner already held in
                                // SplashBannerState reports true, an empty ad unit id reports
                                // false, and only otherwise does a new load start.
                                if (AppPreferences.prefs?.getBoolean("premium_user", false)!!) {
                                    SplashBannerState.callback?.invoke(false)
                                } else if (SplashBannerState.bannerView != null) {
                                    SplashBannerState.callback?.invoke(true)
                                } else {
                                    if (adUnitId.isEmpty()) {
                                        SplashBannerState.callback?.invoke(false)
                                    } else {

                                        val adView = AdView(activity)
                                        val density = activity.resources.displayMetrics
                                        val adWidthPixels = density.widthPixels
                                        // Width in dp, for example 1080 pixels at density 2.75
                                        // gives 392, which is passed to the anchored adaptive
                                        // banner size.
                                        val adWidth = (adWidthPixels / density.density).toInt()

                                        adView.setAdSize(
                                            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                                activity, adWidth
                                            )
                                        )
                                        adView.adUnitId = adUnitId
                                        val adRequest = AdRequest.Builder().build()
                                        adView.loadAd(adRequest)
                                        adView.adListener = MixedAdListener(adView,3)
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
