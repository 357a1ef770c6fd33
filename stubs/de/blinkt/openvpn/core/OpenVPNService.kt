// Stand-in for OpenVPN for Android's (ics-openvpn, as forked by the app) service
// de.blinkt.openvpn.core.OpenVPNService: static K = an OpenVPN session is running, static L = the
// running instance with the free-time countdown (timer, timerInterval). No tunnel: the session
// (enginestub.EngineSession) reports states and traffic by broadcast and through VpnStatus.
package de.blinkt.openvpn.core

import android.content.Context
import de.blinkt.openvpn.VpnProfile
import enginestub.EngineSession

class OpenVPNService internal constructor(context: Context, val profile: VpnProfile) {
    /** The free-time countdown (a timer.RemainingTimer) while one runs. */
    @JvmField var timer: Any? = null
    @JvmField var timerInterval: Long = 1000L
    @JvmField var remainingMillis: Long = 0L

    internal val session = EngineSession(
        context,
        onState = { state ->
            K = state != EngineSession.DISCONNECTED
            val level = when (state) {
                EngineSession.CONNECTED -> ConnectionStatus.LEVEL_CONNECTED
                EngineSession.CONNECTING -> ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET
                else -> ConnectionStatus.LEVEL_NOTCONNECTED
            }
            VpnStatus.updateStateString(state, profile.mName, 0, level)
        },
        onBytes = { inBytes, outBytes, diffIn, diffOut -> VpnStatus.updateByteCount(inBytes, outBytes, diffIn, diffOut) }
    ).also { it.excludedApps = if (profile.mAllowedAppsVpnAreDisallowed) profile.mAllowedAppsVpn.toSet() else emptySet() }

    fun stopVPN() {
        (timer as? android.os.CountDownTimer)?.cancel()
        timer = null
        session.stop()
        if (L === this) L = null
        K = false
    }

    companion object {
        /** True while an OpenVPN session is connecting or connected. */
        @JvmField var K: Boolean = false

        /** The running service instance, or null. */
        @JvmField var L: OpenVPNService? = null
    }
}
