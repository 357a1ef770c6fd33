// Stand-in for OpenVPN for Android's (ics-openvpn fork) de.blinkt.openvpn.core.OpenVPNThread: its
// static stop() ends the running OpenVPN session.
package de.blinkt.openvpn.core

object OpenVPNThread {
    @JvmStatic
    fun stop(): Boolean {
        val service = OpenVPNService.L ?: return false
        service.stopVPN()
        return true
    }
}
