package app.speedtest2

/** An event of the speed test screen: a reading (ping, download, upload, location) or a phase. */
interface SpeedTestResult
