// Stand-in helper shared by the VPN engine stand-ins (shadowsocks core, OpenVPN for Android,
// strongSwan). No tunnel is built. A session reports back to the app the way the engines' services
// do: the "connectionState" broadcast (extra "state") and, once a second while connected, the
// "connectionStats" broadcast (extras "timer", "upSpeed", "downSpeed"), plus the listener calls
// each engine passes in. The traffic is this app's own traffic (android.net.TrafficStats; the
// device's where per-app counts are unsupported).
// The system property "engine.connect.delay.ms" sets how long "connecting" lasts (default 1000).
package enginestub

import android.content.Context
import android.content.Intent
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.os.Process

class EngineSession(
    context: Context,
    private val onState: (String) -> Unit = {},
    private val onBytes: (Long, Long, Long, Long) -> Unit = { _, _, _, _ -> }
) {
    private val app: Context = context.applicationContext ?: context
    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    var state: String = DISCONNECTED
        private set

    /** Packages the app asked to keep out of the tunnel (split tunnelling). */
    var excludedApps: Set<String> = emptySet()

    var seconds = 0L
        private set
    private var lastRx = 0L
    private var lastTx = 0L
    private var totalRx = 0L
    private var totalTx = 0L

    val isConnected: Boolean get() = state == CONNECTED
    val isActive: Boolean get() = state == CONNECTED || state == CONNECTING

    fun start() {
        handler.removeCallbacksAndMessages(null)
        seconds = 0L
        totalRx = 0L
        totalTx = 0L
        lastRx = rx()
        lastTx = tx()
        setState(CONNECTING)
        val delay = System.getProperty("engine.connect.delay.ms")?.toLongOrNull() ?: 1000L
        handler.postDelayed({
            setState(CONNECTED)
            sendStats(0L, 0L)
            handler.postDelayed(tick, 1000L)
        }, delay)
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
        if (state != DISCONNECTED) setState(DISCONNECTED)
    }

    private val tick = object : Runnable {
        override fun run() {
            seconds++
            val rx = rx()
            val tx = tx()
            val diffIn = (rx - lastRx).coerceAtLeast(0L)
            val diffOut = (tx - lastTx).coerceAtLeast(0L)
            lastRx = rx
            lastTx = tx
            totalRx += diffIn
            totalTx += diffOut
            onBytes(totalRx, totalTx, diffIn, diffOut)
            sendStats(diffOut, diffIn)
            handler.postDelayed(this, 1000L)
        }
    }

    private fun setState(newState: String) {
        state = newState
        onState(newState)
        app.sendBroadcast(Intent("connectionState").setPackage(app.packageName).putExtra("state", newState))
    }

    private fun sendStats(upPerSecond: Long, downPerSecond: Long) {
        val timer = String.format("%02d : %02d : %02d", seconds / 3600, (seconds / 60) % 60, seconds % 60)
        app.sendBroadcast(
            Intent("connectionStats").setPackage(app.packageName)
                .putExtra("timer", timer)
                .putExtra("upSpeed", speed(upPerSecond))
                .putExtra("downSpeed", speed(downPerSecond))
        )
    }

    // Where per-app counts are unsupported (-1), the device's counts stand in.
    private fun rx(): Long = TrafficStats.getUidRxBytes(Process.myUid()).let { if (it < 0) TrafficStats.getTotalRxBytes() else it }.coerceAtLeast(0L)
    private fun tx(): Long = TrafficStats.getUidTxBytes(Process.myUid()).let { if (it < 0) TrafficStats.getTotalTxBytes() else it }.coerceAtLeast(0L)

    companion object {
        const val CONNECTING = "CONNECTING"
        const val CONNECTED = "CONNECTED"
        const val DISCONNECTED = "DISCONNECTED"

        /** Bytes per second as display text, e.g. "0 b/s", "12.3 KB/s", "1.5 MB/s". */
        fun speed(bytesPerSecond: Long): String = when {
            bytesPerSecond < 1024L -> "$bytesPerSecond b/s"
            bytesPerSecond < 1024L * 1024L -> String.format("%.1f KB/s", bytesPerSecond / 1024.0)
            else -> String.format("%.1f MB/s", bytesPerSecond / (1024.0 * 1024.0))
        }
    }
}
