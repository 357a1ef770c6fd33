/*
 * Waits 100 ms and then, only if an activity is still attached, refreshes ads for premium users or
 * otherwise posts an AdLoadRunnable of kind 4.
 */
package alretia

import app.serverlist.AdLoadRunnable
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import kotlinx.coroutines.delay
import prefs.AppPreferences

internal suspend fun AlreTiaFragment.showDelayedBanner() {
    delay(100)
    activity?.let {
        if (AppPreferences.prefs?.getBoolean("premium_user", false)!!) {
            refreshAds()
        } else {
            view?.post(AdLoadRunnable(this, it, 4))
        }
    }
}
