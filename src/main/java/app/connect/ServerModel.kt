package app.connect

// The server model lives in app.model; this name points at it.
typealias ServerModel = app.model.ServerModel
