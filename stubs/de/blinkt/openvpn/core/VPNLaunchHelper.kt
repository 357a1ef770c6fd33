// Stand-in for OpenVPN for Android's (ics-openvpn) de.blinkt.openvpn.core.VPNLaunchHelper: starts
// the (stand-in) OpenVPN service for a profile, replacing a running one.
package de.blinkt.openvpn.core

import android.content.Context
import de.blinkt.openvpn.VpnProfile

object VPNLaunchHelper {
    @JvmStatic
    fun startOpenVpn(startprofile: VpnProfile, context: Context) {
        OpenVPNService.L?.stopVPN()
        val service = OpenVPNService(context, startprofile)
        OpenVPNService.L = service
        service.session.start()
    }
}
