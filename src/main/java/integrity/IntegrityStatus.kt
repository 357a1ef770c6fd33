package integrity

/** Verdict of the app-integrity check: Loading, then TrustedState, UntrustedState or ErrorState. */
abstract class IntegrityStatus

/** The check is running. */
object Loading : IntegrityStatus()

/** Play recognises the app and the device passes. */
object TrustedState : IntegrityStatus()
