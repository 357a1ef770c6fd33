/*
 * Saves the excluded-package set, reruns the adapter's filter with its current query, disconnects
 * the VPN and, for apply clicks, shows a confirmation message.
 */
package alretia

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import app.binding.FragmentSplitBinding
import prefs.AppPreferences
import dialogs.DialogUtils

internal fun AlreTiaFragment.saveDisabledApps(disabledApps: LinkedHashSet<String>, isApplyClick: Boolean) {
    AppPreferences.prefs?.let { prefs ->
        val editor = prefs.edit()
        editor.putStringSet("disabled_app", disabledApps)
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()
    }
    adapter?.let { it.filter.filter(it.query) }
    connectLazy.value.disconnectVpn()
    if (isApplyClick) DialogUtils.showMessage((binding as FragmentSplitBinding).rootTunneling, getString(R.string.apply_message))
}
