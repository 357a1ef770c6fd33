/*
 * Runs one of three banner-related jobs on the servers screen, chosen by the mode given at
 * construction. Mode 0 styles the window and mode 1 places a banner whose load has finished. Any
 * other mode fills the banner area with a shimmer placeholder, starts a banner load if none exists
 * or is in progress, and then shows an interstitial. The isRussian preference selects the Yandex
 * banner with InterstitialAds; otherwise the Google AdView with InterstitialAdManager is used.
 * Load outcomes reach the fragment through the stateCallback fields of both holders, which are set
 * here.
 */
package app.serverlist

import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintSet
import app.config.AdConfig
import app.ads.AdViewHolder
import app.ads.InterstitialAdManager
import app.ads.InterstitialAds
import app.ads.MixedAdListener
import app.ads.YandexBannerHolder
import app.binding.ShimmerLoaderBinding
import prefs.AppPreferences
import app.core.DelegatingAdapter as ServerBannerAdListener
import androidx.core.content.ContextCompat
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.server_selection_fragment.ServersFragment
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdRequest

class ServerBannerTask(
    private val fragment: ServersFragment,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            // Window colors and background
            0 -> {
                fragment.activity?.let { activity ->
                    val win = activity.window
                    val background = ContextCompat.getDrawable(activity, R.drawable.bg_brand_gradient_pack)
                    // This flag is needed for the statusBarColor and navigationBarColor
                    // assignments below to take effect.
                    win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    win.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
                    win.navigationBarColor = ContextCompat.getColor(activity, R.color.white)
                    win.setBackgroundDrawable(background)
                }
            }
            // Shows the banner that has finished loading
            1 -> {
                // Skips the work when the fragment is detached or its binding is null, since its
                // views are then unavailable.
                if (!fragment.isAdded) return
                val b = fragment.binding ?: return
                val isRu = AppPreferences.sharedPreferences?.getBoolean("isRussian", false) == true
                val lay = b.adaptiveBannerLayout
                if (isRu) {
                    // The adaptive layout is emptied and hidden, so the Yandex banner is the only
                    // banner shown.
                    lay.removeAllViews()
                    ViewUtils.hide(lay)
                    val ym = b.yandexBanner
                    ViewUtils.show(ym)
                    val root = b.root
                    // The pager now starts below the Yandex banner
                    val set = ConstraintSet()
                    set.clone(root)
                    // Clearing the pager's bottom constraint and tying its top to the banner's
                    // bottom places the pager directly below the banner.
                    set.clear(b.pager.id, ConstraintSet.BOTTOM)
                    val pagerId = b.pager.id
                    val bannerId = b.yandexBanner.id
                    set.connect(pagerId, ConstraintSet.TOP, bannerId, ConstraintSet.BOTTOM)
                    set.applyTo(root)
                    root.setConstraintSet(null)
                    root.requestLayout()
                } else {
                    AdViewHolder.bannerView?.let { v ->
                        val parent = v.parent
                        // A view can have only one parent, so addView would throw
                        // IllegalStateException if the cached banner were still attached
                        // elsewhere, for example to an earlier copy of this layout.
                        if (parent != null) (parent as ViewGroup).removeView(v)
                        lay.removeAllViews()
                        lay.addView(v)
                        ViewUtils.show(lay)
                    }
                }
            }
            // Starts loading the banner and shows an interstitial
            else -> {
                if (!fragment.isAdded || fragment.binding == null) return
                val b = fragment.binding ?: return
                AdConfig.onLoadingStarted("")
                AdConfig.onLoadingStopped("")
                // Preferences are read with !!, so they must already be initialized when this mode
                // runs.
                val isPremium = AppPreferences.sharedPreferences!!.getBoolean("premium_user", false)
                // The shimmer and banner load run for non-premium users who are online or have no
                // activity. Premium users get both banner views hidden.
                if (!isPremium && (fragment.activity == null || ViewUtils.isNetworkAvailable(fragment.activity!!))) {
                    val frame = b.adaptiveBannerLayout
                    ViewUtils.show(frame)
                    val sb = b.adaptiveBannerLayout
                    // The shimmer fills the adaptive layout until something clears it, as mode 1
                    // does before adding the real banner.
                    val shim = ShimmerLoaderBinding.inflate(fragment.getLayoutInflater())
                    sb.removeAllViews()
                    sb.addView(shim.shimmer)
                    // Both holders report through ServerBannerCallback. Its modes 3 and 0 both
                    // pass the Boolean on to setAdsVisible.
                    AdViewHolder.stateCallback = ServerBannerCallback(fragment, 3)
                    YandexBannerHolder.stateCallback = ServerBannerCallback(fragment, 0)
                    val ru = AppPreferences.sharedPreferences?.getBoolean("isRussian", false)
                    if (ru == true) {
                        fragment.activity?.let { act ->
                            val ym = b.yandexBanner
                            val unit = fragment.getString(R.string.yandex_banner_ad_unit_id)
                            val premium = AppPreferences.sharedPreferences!!.getBoolean("premium_user", false)
                            // Premium is read again here, and a true value reports the banner as
                            // hidden without loading.
                            if (premium) {
                                YandexBannerHolder.stateCallback?.invoke(false)
                            } else {
                                // An existing banner is reported visible, and an empty unit id or
                                // no network reports it hidden. A new load starts only while
                                // loading is false, so no second request is made while one is
                                // marked in progress.
                                if (YandexBannerHolder.bannerAd != null) {
                                    YandexBannerHolder.stateCallback?.invoke(true)
                                } else if (unit.isEmpty() || !ViewUtils.isNetworkAvailable(act)) {
                                    YandexBannerHolder.stateCallback?.invoke(false)
                                } else if (!YandexBannerHolder.loading) {
                                    YandexBannerHolder.loaded = false
                                    YandexBannerHolder.loading = true
                                    val dm = act.resources.displayMetrics
                                    ViewUtils.roundToDp(dm.heightPixels / dm.density)
                                    // An unmeasured banner has width 0, so the screen width is
                                    // used instead. For example, 1080 px at density 2.625 gives
                                    // 411.4 before ViewUtils.roundToDp.
                                    val wPx = ym.getWidth().let { if (it == 0) dm.widthPixels else it }
                                    val wDp = ViewUtils.roundToDp(wPx / dm.density)
                                    ym.setAdSize(BannerAdSize.stickySize(act, wDp))
                                    ym.setAdUnitId(unit)
                                    ym.setBannerAdEventListener(ServerBannerAdListener(act, 21))
                                    ym.loadAd(AdRequest.Builder().build())
                                    // Storing the view right after loadAd means later runs take
                                    // the bannerAd != null branch and report the banner as
                                    // visible.
                                    YandexBannerHolder.bannerAd = ym
                                }
                            }
                        }
                    } else {
                        fragment.activity?.let { act ->
                            val unit = AdConfig.serverBannerAdId
                            val premium = AppPreferences.sharedPreferences!!.getBoolean("premium_user", false)
                            if (premium) {
                                AdViewHolder.stateCallback?.invoke(false)
                            } else {
                                // Follows the same order as the Yandex branch: an existing view
                                // reports visible, an empty unit id or no network reports hidden,
                                // and a new request is made only while loading is false.
                                if (AdViewHolder.bannerView != null) {
                                    AdViewHolder.stateCallback?.invoke(true)
                                } else if (unit.isEmpty() || !ViewUtils.isNetworkAvailable(act)) {
                                    AdViewHolder.stateCallback?.invoke(false)
                                } else if (!AdViewHolder.loading) {
                                    AdViewHolder.loaded = false
                                    AdViewHolder.loading = true
                                    val ad = AdView(act)
                                    val dm = act.resources.displayMetrics
                                    val wPx = dm.widthPixels
                                    // toInt truncates, so 1080 px at density 2.625 becomes 411 dp,
                                    // the width used for the anchored adaptive size.
                                    val wDp = (wPx / dm.density).toInt()
                                    val size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, wDp)
                                    ad.setAdSize(size)
                                    ad.setAdUnitId(unit)
                                    ad.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
                                    ad.setAdListener(MixedAdListener(ad, 2))
                                }
                            }
                        }
                    }
                } else {
                    // Premium users, and users who are offline while an activity exists, get both
                    // banner views hidden and no load started.
                    ViewUtils.hide(b.adaptiveBannerLayout)
                    ViewUtils.hide(b.yandexBanner)
                }
                // An interstitial is requested on every run of this mode, whether or not the user
                // is premium, and isRussian picks the source. requireActivity throws
                // IllegalStateException if the fragment has no activity.
                if (AppPreferences.sharedPreferences?.getBoolean("isRussian", false) == true) {
                    val act = fragment.requireActivity()
                    InterstitialAds.showInterstitial(act) {}
                } else {
                    val act = fragment.requireActivity()
                    InterstitialAdManager.showInterstitial(act) {}
                }
            }
        }
    }
}
