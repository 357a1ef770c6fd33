package app.callbacks

/** The no-op dialog action, under the name the feedback, connect and server-list files use. */
typealias BindContext = bind.BindContext
