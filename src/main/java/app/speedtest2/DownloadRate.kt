/*
 * Pairs a download rate display string with its Float downloadMbs value as a SpeedTestResult.
 */
package app.speedtest2

data class DownloadRate(val downloadRate: String, val downloadMbs: Float) : SpeedTestResult
