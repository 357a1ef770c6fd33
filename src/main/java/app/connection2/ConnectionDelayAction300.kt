/*
 * Waits 300 ms in the calling coroutine, then passes the fragment to ViewUtils.runWhenAttached
 * along with a ConnectionSuccessUiAction built from the same fragment and code 15.
 */
package app.connection2

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import kotlinx.coroutines.delay
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class ConnectionDelayAction300(private val fragment: ConnectionSuccessFragment) {
    suspend fun run() {
        delay(300L)
        ViewUtils.runWhenAttached(fragment, ConnectionSuccessUiAction(fragment, 15))
    }
}
