package app.connection

/** A dialog button's action of the connection controller (e.g. the VPN permission dialog's "Try again" / "Exit"). */
typealias ConnectionEvent = () -> Unit
