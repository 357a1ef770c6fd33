/*
 * Pairs an upload rate display string with its Float uploadMbs value as a SpeedTestResult.
 */
package app.speedtest2

data class UploadRate(val uploadRate: String, val uploadMbs: Float) : SpeedTestResult
