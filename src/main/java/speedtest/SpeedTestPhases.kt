package speedtest

import app.speedtest2.SpeedTestResult

/** Nothing measured yet. */
object SpeedTestIdle : SpeedTestResult

/** The download part has started. */
object DownloadStarted : SpeedTestResult

/** The upload part has started. */
object UploadStarted : SpeedTestResult

/** Both parts are over. */
object SpeedTestFinished : SpeedTestResult
