/*
 * Defines a marker interface for connect-screen events and three singleton states: connecting,
 * connected and disconnected. Each state is an object, so it carries no data and is compared by
 * identity, and toString gives its name for logs.
 */
package app.connect

/**
 * An event for the connect screens (connect, connected, server list): the connection's state,
 * speeds (Stats2), time (ConnectionTime2) or the selected server (SelectedServer).
 */
interface ConnectionEvent

/** The same event type, under the name the screens use as their UI-state type. */
typealias ConnectScreenEvent = ConnectionEvent

object ConnectionUiStateConnecting : ConnectionEvent {
    override fun toString(): String = "ConnectionUiStateConnecting"
}

object ConnectionUiStateConnected : ConnectionEvent {
    override fun toString(): String = "ConnectionUiStateConnected"
}

object ConnectionUiStateDisconnected : ConnectionEvent {
    override fun toString(): String = "ConnectionUiStateDisconnected"
}

/** A confirm action of the connect screen's dialogs (ActionTask kind 5): a connect-screen action. */
typealias ConnectConfirmAction = ConnectActionHandler
