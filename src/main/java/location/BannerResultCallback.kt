/*
 * Ad results for the location screen, with one class branching on kind. Kind 0 leaves the screen
 * after the interstitial; any other kind places a loaded banner or hides the containers after a
 * failure.
 */
package location

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.location_fragment.LocationFragment

/** The location screen's callback after the back interstitial. */
typealias LocationBannerCallback = BannerResultCallback

/**
 * Results of the location screen's ads: kind 0 = the back interstitial closed (leave the screen);
 * 1 (AdMob banner) / 2 (Yandex banner): a loaded banner is placed, a failed one hidden.
 */
class BannerResultCallback(val fragment: LocationFragment, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        when (kind) {
            // Leaving is skipped once the fragment is no longer added, so a late ad close does not
            // act on a detached screen.
            0 -> if (fragment.isAdded) fragment.leaveScreen()
            else -> if (loaded) {
                // Placement is posted on the view, and it is skipped when the fragment has no
                // view.
                fragment.view?.post(LocationBannerTask(fragment, 1))
            } else if (fragment.isAdded) {
                // On failure both banner containers are hidden, whichever banner kind failed.
                fragment.binding?.let {
                    ViewUtils.hide(it.adaptiveBannerLayout)
                    ViewUtils.hide(it.yandexBanner)
                }
            }
        }
    }
}
