/*
 * Refreshes the connection status when the activity is created and, when it is destroyed, cancels
 * the view model jobs and unregisters the receiver.
 */
package app.connection

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ReceiverLifecycleObserver(
    val controller: ConnectionController
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        controller.updateConnectionStatus()
    }
    override fun onDestroy(owner: LifecycleOwner) {
        controller.viewModel.cancelJobs()
        // unregisterReceiver throws IllegalArgumentException if the listener is not registered at
        // this point.
        controller.context.unregisterReceiver(controller.connectionListener)
    }
}
