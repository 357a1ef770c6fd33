/*
 * Drives the repeated uploads, each pass opening its own connection and running its steps on the
 * IO dispatcher, then adding to the state's count and calling onProgress.
 */
package app.speedtest

import java.net.URL
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Repeats POST uploads of the state's buffer until the scope is cancelled or 8 seconds pass; any
 * exception other than cancellation reports failure through onResult(false).
 */
suspend fun CoroutineScope.uploadLoop(
    test: SpeedTestState,
    onProgress: suspend () -> Unit,
    onResult: suspend (success: Boolean) -> Unit,
    url: URL
) {
    try {
        val startTime = System.currentTimeMillis()
        var elapsedTime = 0.0

        while (isActive) {
            // A fresh TLS context with default key and trust managers is built each pass and set
            // as the connection's socket factory below.
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, null, SecureRandom())

            val connection = withContext(Dispatchers.IO) { openConnectionJob(url) }

            connection.doOutput = true
            connection.requestMethod = "POST"
            connection.setRequestProperty("Connection", "Keep-Alive")
            connection.sslSocketFactory = sslContext.socketFactory

            withContext(Dispatchers.IO) { configureConnection(connection) }

            withContext(Dispatchers.IO) { uploadBody(connection, test) }

            withContext(Dispatchers.IO) { readResponse(connection) }

            // Counted in kilobytes: a 153600-byte buffer adds 150, which speedMbps then turns into
            // megabits.
            val chunkKb = test.buffer.size / 1024
            test.bytesSent += chunkKb

            // Measured from this loop's own start, not from test.startTime, so it drives only the
            // stop check.
            elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0

            onProgress()

            // Uploading stops once 8 seconds have passed since the loop started
            if (elapsedTime >= 8) break

            withContext(Dispatchers.IO) { readLoop(connection) }
        }

    } catch (e: CancellationException) {
        // Rethrown so cancelling the scope ends the coroutine rather than being reported as a
        // failed upload.
        throw e
    } catch (e: Exception) {
        onResult(false)
    }
}
