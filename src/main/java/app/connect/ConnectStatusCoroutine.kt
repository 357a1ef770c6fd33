/*
 * Starts collecting connection status from the view model on the IO dispatcher, with a kind-2
 * callback so each emitted status reaches onUiStateChanged. The job runs in viewModelScope, not in
 * the scope passed in, so it lasts as long as the view model.
 */
package app.connect

import androidx.lifecycle.viewModelScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConnectStatusCoroutine(
    private val fragment: ConnectFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val observer = ConnectFragmentCallback(2, fragment)
        val v = fragment.getViewModel()
        val s = v.viewModelScope
        val dispatcher = Dispatchers.IO
        s.launch(dispatcher) { v.collectConnectionStatus(observer) }
    }
}
