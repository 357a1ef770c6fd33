/*
 * Step functions for an HTTP speed test on HttpURLConnection: configure, write the upload, read
 * the status, then drain and close. The fixed body length is set in uploadBody before its output
 * stream is opened.
 */
package app.speedtest

import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Upload request set-up: timeouts, the body type and its fixed length. */
internal fun configureConnection(connection: HttpURLConnection) {
    // Connecting and reading each give up after 8 seconds with SocketTimeoutException.
    connection.connectTimeout = 8000
    connection.readTimeout = 8000
    connection.setRequestProperty("Content-Type", "application/octet-stream")
}

/** Writes the state's upload buffer as the request body. */
internal fun uploadBody(connection: HttpURLConnection, test: SpeedTestState) {
    connection.setFixedLengthStreamingMode(test.buffer.size)
    connection.outputStream.use { it.write(test.buffer) }
}

/** Waits for the server's answer to the upload. */
internal fun readResponse(connection: HttpURLConnection): Int = connection.responseCode

/** Drains the answer's body and closes the connection. */
internal fun readLoop(connection: HttpURLConnection) {
    try {
        // Codes of 400 and above carry their body on errorStream, where reading inputStream would
        // throw.
        val stream = if (connection.responseCode >= 400) connection.errorStream else connection.inputStream
        stream?.use { input ->
            val buffer = ByteArray(4096)
            while (input.read(buffer) != -1) {
                // discard
            }
        }
    } finally {
        // The connection is disconnected even when reading the body throws.
        connection.disconnect()
    }
}

/** The response code of a download request, read off the main thread. */
internal suspend fun responseCodeJob(connection: HttpURLConnection): Int =
    withContext(Dispatchers.IO) { connection.responseCode }
