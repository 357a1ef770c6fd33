/*
 * Mutable counters for one test; startTime is fixed when the object is built.
 */
package app.speedtest

class TransferState(val fileURL: String) {
    val startTime = System.currentTimeMillis()
    var elapsedSeconds = 0.0
    var bytesTransferred = 0
    val durationSeconds = 8
}
