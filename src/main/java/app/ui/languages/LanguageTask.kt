/*
 * A Runnable posted for the language fragment, with two modes chosen by kind. Kind 0 registers
 * LanguageCallback kinds 2 and 3 as the callbacks of the two native ad loaders. It then starts
 * exactly one load, picked by the isRussian preference. Any other kind styles the activity window.
 */
package app.ui.languages

import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.ads.NativeAdLoader
import app.ads.NativeAds
import app.config.AdConfig
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.languages_fragment.LanguageFragment
import androidx.core.content.ContextCompat
import prefs.AppPreferences

class LanguageTask(val fragment: LanguageFragment, val activity: FragmentActivity, val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (fragment.isAdded && fragment.binding != null) {
                    // Callbacks are set before the load starts, so a result that comes back at
                    // once still reaches the adapter.
                    NativeAdLoader.adLoadCallback = LanguageCallback(fragment, 2)
                    NativeAds.adLoadCallback = LanguageCallback(fragment, 3)

                    // If preferences are unavailable the flag falls back to false, so
                    // NativeAdLoader with AdConfig.adId is used.
                    val isRussian =
                        AppPreferences.sharedPreferences?.getBoolean("isRussian", false) ?: false

                    if (isRussian) {
                        val nativeAdKey = activity.getString(R.string.language_native_unit)
                        NativeAds.loadNativeAd(activity, nativeAdKey)
                    } else {
                        NativeAdLoader.loadNativeAd(activity, AdConfig.adId)
                    }
                }
            }
            else -> {
                // Transparent status bar, tinted navigation bar and drawable window background
                val window = activity.window
                val background = ContextCompat.getDrawable(activity, R.drawable.report_background)
                // This flag lets the window draw the bar areas, which the bar colors set below
                // rely on.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor =
                    ContextCompat.getColor(activity, android.R.color.transparent)
                window.navigationBarColor =
                    ContextCompat.getColor(activity, R.color.report_bars)
                window.setBackgroundDrawable(background)
            }
        }
    }
}
