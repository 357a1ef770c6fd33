/*
 * Holds a ping rate display string as a SpeedTestResult.
 */
package app.speedtest2

data class Ping(val pingRate: String) : SpeedTestResult
