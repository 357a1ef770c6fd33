package app.servers

import integrity.IntegrityStatus

/**
 * Variant of IntegrityStatus whose default reason is a user-facing message.
 */
data class UntrustedState(
    val reason: String = "It looks like this app was not installed from a trusted source. " +
        "Please download the app from the official store to ensure your security."
) : IntegrityStatus() {
    override fun toString(): String = "Untrusted(reason=$reason)"
}
