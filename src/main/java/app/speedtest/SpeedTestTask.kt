/*
 * Runs a download speed test over two test images under the state's base URL, opening, connecting
 * and status-checking each before streaming it through downloadTask. Totals then go to onProgress
 * and onResult(true); a non-200 code or any exception reports false, while cancellation is
 * rethrown.
 */
package app.speedtest

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun speedTestTask(
    state: TransferState,
    onResult: suspend (Boolean) -> Unit,
    onProgress: suspend (Int, Double) -> Unit,
    onDownloadProgress: suspend (Int, Double) -> Unit,
) {

    val fileURL = state.fileURL

    try {

        // Image..
        val testFiles =
            listOf(
                "$fileURL" + "random4000x4000.jpg",
                "$fileURL" + "random3000x3000.jpg"
            )

        // Both files add to the same state, so once the first reaches durationSeconds the second
        // stops after its first chunk.
        for (testFile in testFiles) {
            val url = URL(testFile)
            val connection = openConnectionTask(url)

            withContext(Dispatchers.IO) { connection.connect() }

            val responseCode = responseCodeJob(connection)
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val buffer = ByteArray(10240) // bytes

                downloadTask(connection, buffer, state, onDownloadProgress)
            } else {
                Log.e("spdt", "testUploadDownloadSpeed: - $responseCode ")
                // A non-200 response ends the test with false.
                onResult(false)
                return
            }
        }

        state.elapsedSeconds = (System.currentTimeMillis() - state.startTime) / 1000.0
        onProgress(state.bytesTransferred, state.elapsedSeconds)
        onResult(true)

    } catch (e: CancellationException) {
        // Rethrown so that cancelling the caller is not reported as a failed test.
        throw e
    } catch (e : Exception) {
        Log.e("spdt", "testUploadDownloadSpeed: -- $e ", )
        onResult(false)
    }
}
