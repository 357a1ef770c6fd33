/*
 * One class fulfils four unrelated interfaces. It maps profile-install result codes to their
 * constant names for logging. It answers the scroll-metrics queries with fixed values and creates
 * AdLoadListener(14) payloads. No method here reads kind.
 */
package app.ads.handler

// Library-internal members of the R8-merged app.ads.handler.AdEventHandler (androidx.profileinstaller
// diagnostics, a scroll-metrics interface, a payload factory), moved here unchanged. Left out of the
// build: library code the libraries run themselves.

import android.util.Log
import app.prefs.AdLoadListener
import java.io.Serializable

internal class AdEventHandlerLib(val kind: Int) :
    ScrollMetrics,
    DiagnosticsListener,
    ProfileInstallCallback,
    AdListenerFactory {

    /**
     * The argument is not stored. This constructor only fixes kind to 15.
     */
    constructor(host: ListenerHost) : this(15)

    // --- Profile Installer ---
    override fun logInstallResult(resultCode: Int, response: Serializable?) {
        // Example: code 1 becomes "RESULT_INSTALL_SUCCESS", while code 9, 0 or any other unlisted
        // code gives an empty name.
        val resultName = when (resultCode) {
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            1 -> "RESULT_INSTALL_SUCCESS"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            2 -> "RESULT_ALREADY_INSTALLED"
            7 -> "RESULT_IO_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            8 -> "RESULT_PARSE_EXCEPTION"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        val logMessage = "$resultName"
        when (resultCode) {
            6,
            7,
            8 -> {
                // For codes 6 to 8, response must be a Throwable or null, or the cast throws
                // ClassCastException.
                Log.e("ProfileInstaller", logMessage, response as Throwable?)
            }
            else -> {
                // Every code outside 6 to 8, successes and unknown codes alike, logs at debug
                // level without a throwable, so response is ignored.
                Log.d("ProfileInstaller", logMessage)
            }
        }
    }

    override fun logCompressedDiagnostic() {
        val logMessage = "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
        Log.d("ProfileInstaller", logMessage)
    }

    /**
     * Fixed answers: fraction 1, always empty, never at an edge, offset 0; getSnapshot and
     * canScrollBy throw instead of answering.
     */
    override val fraction: Float get() = 1f
    override val isEmpty: Boolean get() = true
    override fun getSnapshot(): ScrollSnapshot { throw IllegalStateException("not implemented") }
    override fun isAtEdge(delta: Float): Boolean { return false }
    override fun canScrollBy(delta: Float): Boolean { throw IllegalStateException("not implemented") }
    override val offset: Float get() = 0f
    override fun createPayload(): Any {
        // Each call builds a new listener; nothing is cached or shared between calls.
        return AdLoadListener(14)
    }
}
