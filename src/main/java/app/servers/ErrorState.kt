package app.servers

import integrity.IntegrityStatus

/**
 * Error variant of IntegrityStatus carrying a display message.
 */
data class ErrorState(val message: String) : IntegrityStatus() {
    override fun toString(): String = "Error(message=$message)"
}
