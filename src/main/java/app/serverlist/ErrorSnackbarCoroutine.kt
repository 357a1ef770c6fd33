/*
 * Shows the servers-location-requested message in a snackbar on the list root, or returns early
 * when the fragment has no activity. The text comes from the passed activity, and binding!! needs
 * the view to exist.
 */
package app.serverlist

import androidx.fragment.app.FragmentActivity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import dialogs.DialogUtils

class ErrorSnackbarCoroutine(
    private val fragment: ServerListFragment,
    private val activity: FragmentActivity
) {
    fun run() {
        fragment.getActivity() ?: return
        DialogUtils.showSnackbar(
            fragment.binding!!.rootServers,
            activity.getString(R.string.servers_location_requested)
        )
    }
}
