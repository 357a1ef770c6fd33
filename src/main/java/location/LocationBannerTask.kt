/*
 * Runnable whose type code picks one of three banner steps for the location screen: type 0 defers
 * an interstitial until the fragment is attached, type 1 places a banner into the fragment's
 * layout, and any other type starts an asynchronous banner load in the fragment's lifecycle scope.
 */
package location

import app.ads.LocationBannerState

import app.binding.LocationBinding

import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.location_fragment.LocationFragment

import prefs.AppPreferences

import kotlinx.coroutines.launch

class LocationBannerTask(val fragment: LocationFragment,val type:Int):Runnable {
    override fun run() {
        when(type)
        {
            0->{
                // LocationFunction type 1 shows the interstitial, so it waits until ViewUtils
                // reports the fragment attached.
                ViewUtils.runWhenAttached(fragment,LocationFunction(fragment,1))
            }
            1->{
                // Skipped when the fragment is detached or its binding is gone, so a late run does
                // nothing.
                if (fragment.isAdded)
                {
                    val binding = fragment.binding
                    if (binding!=null) {
                            val locationBinding = binding as LocationBinding
                            // A missing preferences object gives null, which falls to the shared
                            // banner branch.
                            val isRussian = AppPreferences.preferences?.getBoolean("isRussian", false)
                            val bannerLayout = locationBinding.adaptiveBannerLayout
                            // Russian users get the Yandex banner, everyone else the shared adaptive banner
                            if (isRussian == true) {
                                bannerLayout.removeAllViews()
                                ViewUtils.hide(bannerLayout)
                                ViewUtils.show(locationBinding.yandexBanner)
                            } else {
                                val banner = LocationBannerState.bannerView
                                if (banner != null) {
                                    // A view can have only one parent, so the shared banner is
                                    // detached from wherever it was before being added here.
                                    if (banner.parent != null) {
                                        (banner.parent as ViewGroup).removeView(banner)
                                    }
                                    bannerLayout.removeAllViews()
                                    bannerLayout.addView(banner)
                                    ViewUtils.show(bannerLayout)
                                }
                            }

                    }
                }
            }
            else->{
                // The load is cancelled together with the fragment's lifecycle.
                fragment.lifecycleScope.launch { LocationBannerLoader(fragment).load() }
            }
        }
    }
}
