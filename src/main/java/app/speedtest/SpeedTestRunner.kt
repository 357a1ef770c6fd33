/*
 * Resets the shared state's counter and clock, runs the upload loop inside a child scope, then
 * reports success once that loop returns.
 */
package app.speedtest

import java.net.URL
import kotlinx.coroutines.coroutineScope

suspend fun speedTestRunner(
    test: SpeedTestState,
    onResult: suspend (ok: Boolean) -> Unit,
    onProgress: suspend () -> Unit
) {
    val url = URL(test.fileURL)

    test.bytesSent = 0
    test.startTime = System.currentTimeMillis()

    coroutineScope {
        uploadLoop(test, onProgress, onResult, url)
    }

    val stopTime = System.currentTimeMillis()

    onResult(true)
}
