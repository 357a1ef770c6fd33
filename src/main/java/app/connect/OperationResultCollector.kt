/*
 * Updates the connect screen as server loading results arrive. Loading shows the servers progress
 * only while the status text equals the auto-select label. Success hides it and, 100 ms later,
 * emits on the view model's showVpnListDialogEvent. Error hides it and loads the auto-select image
 * into the region view. Every branch does nothing once the fragment is detached or its binding is
 * null.
 */
package app.connect

import androidx.lifecycle.viewModelScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show
import coil.load
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OperationResultCollector(
    private val fragment: ConnectFragment,
) : suspend (OperationResult<*>) -> Unit {
    override suspend fun invoke(result: OperationResult<*>) {
        when (result) {
            is OperationResult.Loading -> if (fragment.isAdded) {
                val b = fragment.binding
                if (b != null &&
                    b.textViewStatus.text == fragment.getString(R.string.label_select_auto)
                ) {
                    b.serversProgress.show()
                }
            }
            is OperationResult.Success -> {
                val b = fragment.binding
                if (fragment.isAdded && b != null) {
                    b.serversProgress.hide()
                    val vm = fragment.getViewModel()
                    // Launched in viewModelScope rather than the collector's coroutine, so
                    // collectLatest cancelling this handler for a newer state does not stop the
                    // pending emit.
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        delay(100L)
                        vm.showVpnListDialogEvent.emit(Unit)
                    }
                }
            }
            is OperationResult.Error -> {
                val b = fragment.binding
                if (fragment.isAdded && b != null) {
                    b.serversProgress.hide()
                    // The image is loaded asynchronously through Coil's load extension on
                    // ImageView.
                    b.imgRegion.load(R.drawable.img_auto_select)
                }
            }
        }
    }
}
