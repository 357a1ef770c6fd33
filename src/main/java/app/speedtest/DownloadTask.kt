/*
 * Streams an HTTPS response body on the IO dispatcher into a caller-supplied buffer. Each chunk's
 * size is added to the shared TransferState and the running totals are reported, until the stream
 * ends or the state's duration elapses.
 */
package app.speedtest

import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun downloadTask(
    connection: HttpsURLConnection,
    buffer: ByteArray,
    state: TransferState,
    progressCallback: suspend (Int, Double) -> Unit
) = withContext(Dispatchers.IO) {

    connection.inputStream.use { inputStream ->
        var bytesRead: Int

        while (inputStream.read(buffer).also { bytesRead = it } != -1) {

            state.bytesTransferred += bytesRead

            // Whole milliseconds are divided by 1000.0, so 2500 ms becomes 2.5 seconds.
            state.elapsedSeconds = (System.currentTimeMillis() - state.startTime) / 1000.0

            progressCallback(state.bytesTransferred, state.elapsedSeconds)

            // Stop once the test duration has been reached
            if (state.elapsedSeconds >= state.durationSeconds) {

                break

            }

        }

    }

    connection.disconnect()
}
