/*
 * Toolbar action that returns Unit. Kind 0 goes back, and any other kind navigates to the location
 * destination with no arguments.
 */
package app.serverlist

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.server_selection_fragment.ServersFragment
import navigation.NavigationUtils

/** Toolbar clicks of the server screen: kind 0 = back, 1 = the location button (current location screen). */
class ServersClickListener(private val fragment: ServersFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        if (kind == 0) fragment.navigateBack() else NavigationUtils.navigate(fragment, R.id.locationFragment, null)
        return Unit
    }
}
