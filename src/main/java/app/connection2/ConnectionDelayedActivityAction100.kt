/*
 * After a 100 ms suspend, shows the success dialog through DialogUtils on the fragment's activity
 * with a ConnectionSuccessCallback of code 8. If the activity is gone by then, nothing is shown.
 */
package app.connection2

import dialogs.DialogUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import kotlinx.coroutines.delay

class ConnectionDelayedActivityAction100(private val fragment: ConnectionSuccessFragment) {
    suspend fun run() {
        delay(100L)
        fragment.activity?.run {
            val callback = ConnectionSuccessCallback(fragment, 8)
            DialogUtils.showSuccessDialog(this, callback)
        }
    }
}
