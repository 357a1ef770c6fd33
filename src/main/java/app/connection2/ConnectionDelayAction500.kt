/*
 * Waits 500 ms in the calling coroutine. If the fragment is still added and still has an activity,
 * it passes a ConnectionSuccessUiAction with code 0 to ViewUtils.runWhenAttached; otherwise
 * nothing happens.
 */
package app.connection2

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import kotlinx.coroutines.delay
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class ConnectionDelayAction500(private val fragment: ConnectionSuccessFragment) {
    suspend fun run() {
        delay(500L)
        fragment.apply {
            if (isAdded && activity != null) ViewUtils.runWhenAttached(this, ConnectionSuccessUiAction(this, 0))
        }
    }
}
