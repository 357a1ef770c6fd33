/*
 * Turns broadcast intents into controller updates: "connectionState" intents carry a state string
 * that the controller maps to a ConnectionStatus, and "connectionStats" intents carry speed
 * strings and an optional timer. Intents with any other action are ignored.
 */
package app.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionTime
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.Stats

class ConnectionBroadcastReceiver(
    val controller: VpnConnectionBase
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        when {
            intent.action == "connectionState" -> {
                val connectionState = intent.getStringExtra("state").orEmpty()
                val status = controller.getConnectionStatus(connectionState)
                // UNKNOWN results are discarded, so a state that maps to UNKNOWN never overwrites
                // the current status.
                if (status != ConnectionStatus.UNKNOWN) controller.publishStatus(status)
            }

            intent.action == "connectionStats" -> {
                val timer = intent.getStringExtra("timer")
                // Missing speeds default to "0 b/s", and stats are published whether or not a
                // timer is present.
                val upSpeed = intent.getStringExtra("upSpeed") ?: "0 b/s"
                val downSpeed = intent.getStringExtra("downSpeed") ?: "0 b/s"
                controller.publishStats(Stats(upSpeed, downSpeed))
                // Elapsed time is updated only when the timer extra exists, and this step needs
                // the controller to be a ConnectionController.
                timer?.let {
                    val time = ConnectionTime(it)
                    (controller as ConnectionController).viewModel.connectionTimeFlow.value = time
                }
            }
        }


    }
}
