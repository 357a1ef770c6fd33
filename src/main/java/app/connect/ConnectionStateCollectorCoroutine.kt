/*
 * Feeds the view model's connection state into a ConnectionStatusCollector for the fragment. It
 * does this only if the given scope is still active, and suspends for as long as collection runs.
 */
package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun connectionStateCollector(scope: CoroutineScope, fragment: ConnectFragment) {
    if (scope.isActive) {
        val viewModel = fragment.getViewModel()
        viewModel.connectionState.collect(ConnectionStatusCollector(fragment))
    }
}
