/*
 * Process-wide mutable flags; @JvmField exposes each one to Java as a static field with no getter
 * or setter.
 */
package shared

/**
 * Process-wide state of the Play Integrity check: how many retries have run and whether the check
 * has finally failed.
 */
object IntegrityManagerState {
    @JvmField
    var attempts: Int = 0

    @JvmField
    var failed: Boolean = false

    /** Cleared when the backend's verdict says the device is not trusted. */
    @JvmField
    var isVerified: Boolean = false
}
