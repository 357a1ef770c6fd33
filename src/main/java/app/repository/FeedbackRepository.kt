package app.repository

// The feedback repository lives in app.servers.
typealias FeedbackRepository = app.servers.FeedbackRepository
