/*
 * Holds one test's target address, running kilobyte count, start time and upload buffer; the
 * runner resets the count and clock, and the upload loop adds to the count.
 */
package app.speedtest

import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SpeedTestState(
    val fileURL: String,
) {
    var bytesSent: Int = 0
    var startTime: Long = 0L
    /**
     * 153600 bytes, so each completed upload adds 153600 / 1024 = 150 to bytesSent.
     */
    val buffer: ByteArray = ByteArray(153600)
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * With bytesSent in kilobytes, 150 after one second gives 150 * 8 / 1000.0 / 1.0 = 1.2.
     */
    val speedMbps: Double
        get() = if (bytesSent >= 0) {
            val elapsedSec = (System.currentTimeMillis() - startTime) / 1000.0
            val raw = bytesSent * 8 / 1000.0 / elapsedSec
            BigDecimal(raw).setScale(2, RoundingMode.HALF_UP).toDouble()
        } else {
            0.0
        }

}
