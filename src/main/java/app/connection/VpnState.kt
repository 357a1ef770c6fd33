/*
 * Reports tunnel state by asking each of the three VPN engines directly on every call. Nothing is
 * cached, so the answers change as soon as an engine's own state changes.
 */
package app.connection

import com.github.shadowsocks.Core
import de.blinkt.openvpn.core.OpenVPNService
import org.strongswan.android.logic.CharonVpnService

/**
 * Whether a VPN engine's tunnel is up (connected) or coming up (connecting), asked of the engines
 * themselves (OpenVPN, shadowsocks, strongSwan IKEv2).
 */
object VpnState {
    @JvmStatic
    fun isConnected(): Boolean =
        OpenVPNService.L?.session?.isConnected == true || Core.isConnected || CharonVpnService.isIpsecConnected()

    /**
     * Connecting requires that nothing is connected, so the two answers are never both true.
     * isActive is their union.
     */
    @JvmStatic
    fun isConnecting(): Boolean = !isConnected() && (OpenVPNService.K || Core.isRunning)

    @JvmStatic
    fun isActive(): Boolean = isConnected() || isConnecting()
}
