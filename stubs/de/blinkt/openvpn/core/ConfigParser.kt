// Stand-in for OpenVPN for Android's (ics-openvpn) de.blinkt.openvpn.core.ConfigParser: reads an
// .ovpn text and turns it into a VpnProfile (only the remote host/port are taken over).
package de.blinkt.openvpn.core

import de.blinkt.openvpn.VpnProfile
import java.io.Reader

class ConfigParser {
    private var text: String = ""
    private val options = LinkedHashMap<String, List<String>>()

    class ConfigParseError(message: String) : Exception(message)

    fun parseConfig(reader: Reader) {
        text = reader.readText()
        options.clear()
        for (raw in text.lines()) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";") || line.startsWith("<")) continue
            val parts = line.split(Regex("\\s+"))
            if (!options.containsKey(parts[0])) options[parts[0]] = parts.drop(1)
        }
    }

    fun convertProfile(): VpnProfile {
        val remote = options["remote"] ?: throw ConfigParseError("No remote in the configuration")
        return VpnProfile("converted Profile").apply {
            mServerName = remote.getOrElse(0) { "" }
            mServerPort = remote.getOrElse(1) { "1194" }
            mConfig = text
        }
    }
}
