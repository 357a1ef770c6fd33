/*
 * Runs a network speed test and a public-IP look-up for a screen, publishing every result through
 * the base view model's UiState flow. startSpeedTest works inside one coroutine. It takes a ping
 * from a timed HEAD request, then sends DownloadStarted and runs the download, whose byte counts
 * saveDownload turns into Mbps. It then sends UploadStarted, runs the upload, whose rate is read
 * from its state object, and ends with SpeedTestFinished. loadLocation and startSpeedTest each
 * keep their own Job, and calling either again cancels the run it started before. save is the one
 * path to the screen, so events arrive in the order they are produced.
 */
package app.speedtest2

import androidx.lifecycle.viewModelScope
import app.servers.ConnectionManager
import app.servers.LocationLoader
import app.speedtest.SpeedTestState
import app.speedtest.TransferState
import app.speedtest.speedTestRunner
import app.speedtest.speedTestTask
import app.ui.UiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import speedtest.DownloadStarted
import speedtest.SpeedTestFinished
import speedtest.UploadStarted
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * The speed test screen's view model (di builds it as connection.ConnectionViewModel): measures
 * ping, then downloads the test files and uploads the buffer against [fileURL] for 8 s each, and
 * looks the public IP up. Every reading goes to the screen as a SpeedTestResult.
 */
class LocationRepository(val connection: ConnectionManager) : app.ui.ViewModel() {

    /** The speed test server's folder (ends in "/"): random<N>x<N>.jpg are read from it, uploads go to it. */
    val fileURL: String = FILE_URL

    /**
     * Only one look-up runs at a time: a new one cancels the previous, so an older answer cannot
     * follow a newer one.
     */
    private var locationJob: Job? = null
    /**
     * A second start cancels the running test, so two runs' phases never interleave on the screen.
     */
    private var testJob: Job? = null

    /** Publishes one reading or phase to the screen. */
    suspend fun save(result: SpeedTestResult) {
        stateFlow.emit(UiState(data = result))
    }

    /** Looks the public IP (and place) up again; the answer reaches the screen as a LocationResponse. */
    fun loadLocation() {
        locationJob?.cancel()
        locationJob = viewModelScope.launch { LocationFlowCoroutine(this@LocationRepository) }
    }

    /** Ping, download for 8 s, upload for 8 s, then finished. */
    fun startSpeedTest() {
        testJob?.cancel()
        testJob = viewModelScope.launch {
            save(Ping(measurePing()))
            save(DownloadStarted)
            // Each phase's start event is saved before its transfer call, so the screen switches
            // phase before the first rate arrives. The download reports through both onProgress
            // and onDownloadProgress, and both feed saveDownload; its final result is ignored.
            speedTestTask(
                TransferState(fileURL),
                onResult = { },
                onProgress = { bytes, seconds -> saveDownload(bytes, seconds) },
                onDownloadProgress = { bytes, seconds -> saveDownload(bytes, seconds) },
            )
            save(UploadStarted)
            // The upload state is held in a local so the progress callback can read its current
            // speedMbps.
            val upload = SpeedTestState(fileURL)
            speedTestRunner(
                upload,
                onResult = { },
                onProgress = {
                    val mbps = upload.speedMbps.toFloat()
                    save(UploadRate(format(mbps), mbps))
                },
            )
            save(SpeedTestFinished)
        }
    }

    private suspend fun saveDownload(bytes: Int, seconds: Double) {
        // A zero or negative elapsed time would divide to infinity or a negative rate, so such a
        // callback is dropped.
        if (seconds <= 0.0) return
        // bytes * 8L widens to Long before multiplying, so counts above about 268 million bytes
        // cannot overflow Int. For example, 2_000_000 bytes in 0.5 s give 16_000_000 bits / 0.5 /
        // 1_000_000 = 32.0 Mbps.
        val mbps = (bytes * 8L / seconds / 1_000_000.0).toFloat()
        save(DownloadRate(format(mbps), mbps))
    }

    /** Round trip of one small request to the test server, in ms; "--" when it fails. */
    private suspend fun measurePing(): String = withContext(Dispatchers.IO) {
        try {
            val start = System.currentTimeMillis()
            // The timer starts before the connection is opened, so the figure includes connection
            // setup; HEAD fetches only the headers of the test file.
            val connection = URL(fileURL + "random350x350.jpg").openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.requestMethod = "HEAD"
            // Reading responseCode sends the request and waits for the reply's status line; the
            // value itself is not used.
            connection.responseCode
            connection.disconnect()
            "${System.currentTimeMillis() - start} ms"
        } catch (e: Exception) {
            "-- ms"
        }
    }

    /**
     * Locale.US keeps a dot as decimal separator whatever the device language; 32.0f becomes
     * "32.00 Mbps".
     */
    private fun format(mbps: Float) = String.format(Locale.US, "%.2f Mbps", mbps)

    companion object {
        const val FILE_URL = "https://speedtest.service.example/speedtest/"
    }
}

/** The connection's location look-up as a flow (Loading, then the result). */
suspend fun ConnectionManager.getLocation() = LocationLoader(this)()
