// Stand-in for OpenVPN for Android's (ics-openvpn) de.blinkt.openvpn.VpnProfile: the parsed
// profile the app hands to the engine, with the fields the app sets (name, credentials, the apps
// kept out of the tunnel). No tunnel is built by the stand-in engine.
package de.blinkt.openvpn

class VpnProfile(@JvmField var mName: String) {
    @JvmField var mServerName: String = ""
    @JvmField var mServerPort: String = "1194"
    @JvmField var mUsername: String? = null
    @JvmField var mPassword: String? = null
    @JvmField var mAllowedAppsVpn: HashSet<String> = HashSet()
    @JvmField var mAllowedAppsVpnAreDisallowed: Boolean = true
    @JvmField var mConfig: String = ""
}
