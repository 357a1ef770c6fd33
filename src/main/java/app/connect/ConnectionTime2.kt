/*
 * Connection-time event holding a display string, printed as ConnectionTime.
 */
package app.connect

data class ConnectionTime2(val time: String) : ConnectionEvent {
    override fun toString(): String = "ConnectionTime(time=$time)"
}
