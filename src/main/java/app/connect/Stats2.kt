/*
 * Event holding upload and download speed strings, printed as Stats.
 */
package app.connect

data class Stats2(val uploadSpeed: String, val downSpeed: String) : ConnectionEvent {
    override fun toString(): String = "Stats(uploadSpeed=$uploadSpeed, downSpeed=$downSpeed)"
}
