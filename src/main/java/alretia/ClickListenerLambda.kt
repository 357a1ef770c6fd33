/*
 * Redraws the split list after a row toggle and rechecks the "all" switch.
 */
package alretia

import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * After a row toggle (kind 0): the rows show the new state and the "all" switch follows whether
 * every listed app is now left out.
 */
class ClickListenerLambda(val fragment: AlreTiaFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        // If the adapter is null, the redraw is skipped.
        fragment.adapter?.notifyDataSetChanged()
        // The check runs on the Default dispatcher, off the main thread, and ends with the
        // fragment's lifecycle scope.
        fragment.lifecycleScope.launch(Dispatchers.Default) { fragment.checkAllAppsHidden() }
    }
}
