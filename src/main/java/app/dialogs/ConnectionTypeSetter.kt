/*
 * Writes one fixed label into the shared ObjectRef each time it is invoked, picked by the index
 * set at construction: indices 0 to 7 each map to their own string, and any other index, negatives
 * included, gets the last label.
 */
package app.dialogs

class ConnectionTypeSetter(
    private val label: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val idx: Int
) : Function0<Unit> {
    override fun invoke() {
        when (idx) {
            0 -> { label.element = "WI-FI" }
            1 -> { label.element = "Mobile" }
            2 -> { label.element = "VPN connection drops frequently" }
            3 -> { label.element = "Difficulty connecting to the VPN" }
            4 -> { label.element = "Slow connection speed when using VPN" }
            5 -> { label.element = "Wireguard" }
            6 -> { label.element = "SSTP" }
            7 -> { label.element = "V2Ray (vmess)" }
            else -> { label.element = "V2Ray (vless)" }
        }
    }
}
