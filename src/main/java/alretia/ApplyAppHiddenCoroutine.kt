/*
 * Sets every listed app's hidden flag to the switch value, collects the packages to exclude, and
 * saves them on the main thread.
 */
package alretia

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AlreTiaFragment.applyAppHidden(isChecked: Boolean) {
    // When unchecked, the set holds only the host package, and null package names are skipped.
    val disabledApps: LinkedHashSet<String> = LinkedHashSet()
    adapter?.apps?.let { list ->
        for (appInfo in list) {
            appInfo.isAppHidden = isChecked
            if (isChecked) appInfo.packageName?.let { disabledApps.add(it) }
        }
    }
    // The app itself is always excluded from the tunnel
    activity?.packageName?.let { disabledApps.add(it) }
    withContext(Dispatchers.Main) { saveDisabledApps(disabledApps, isChecked) }
}
