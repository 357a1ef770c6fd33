package connection

/** The speed test screen's view model, as di names it. */
typealias ConnectionViewModel = app.speedtest2.LocationRepository
