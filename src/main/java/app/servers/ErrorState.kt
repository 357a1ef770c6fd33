package app.servers

/**
 * Error variant of CityServerAdapter carrying a display message.
 */
data class ErrorState(val message: String) : CityServerAdapter() {
    override fun toString(): String = "Error(message=$message)"
}
