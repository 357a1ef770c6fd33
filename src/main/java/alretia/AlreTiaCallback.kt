/*
 * When invoked, starts the split screen's delayed banner in a coroutine.
 */
package alretia

import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import kotlinx.coroutines.launch

/** Run once the screen is resumed (kind 2): starts the split screen's ad load after a short delay. */
class AlreTiaCallback(val fragment: AlreTiaFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Launched in the fragment's lifecycle scope, so the delay and the load are cancelled if
        // the fragment is destroyed.
        fragment.lifecycleScope.launch { fragment.showDelayedBanner() }
    }
}
