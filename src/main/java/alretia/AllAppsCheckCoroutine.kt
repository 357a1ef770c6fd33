/*
 * Checks whether every listed app is hidden, then syncs the select-all switch to that result on
 * the main thread.
 */
package alretia

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AlreTiaFragment.checkAllAppsHidden() {
    // An empty list gives true, while a missing adapter or app list gives false.
    val allHidden = adapter?.apps?.all { it.isAppHidden } ?: false
    withContext(Dispatchers.Main) { syncSwitchState(allHidden) }
}
