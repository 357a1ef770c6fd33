/*
 * Defines a closed set of nine singleton connection states; because the interface is sealed, a
 * `when` over it can be exhaustive without an else branch, and adding a state makes such
 * expressions fail to compile until it is handled.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection

sealed interface ConnectionStatus {

    data object DISCONNECTED : ConnectionStatus {
        /**
         * Returns the object's own name, spelled and cased exactly as declared, as every state
         * here does; renaming an object means changing its string too.
         */
        override fun toString(): String {
            return "DISCONNECTED"
        }
    }

    data object CONNECTED : ConnectionStatus {
        override fun toString(): String {
            return "CONNECTED"
        }
    }

    data object CONNECTING : ConnectionStatus {
        override fun toString(): String {
            return "CONNECTING"
        }
    }

    data object ERROR : ConnectionStatus {
        override fun toString(): String {
            return "ERROR"
        }
    }

    data object Retrying : ConnectionStatus {
        override fun toString(): String {
            return "Retrying"
        }
    }

    data object NewConnection : ConnectionStatus {
        override fun toString(): String {
            return "NewConnection"
        }
    }

    data object Reconnect : ConnectionStatus {
        override fun toString(): String {
            return "Reconnect"
        }
    }

    data object StopConnection : ConnectionStatus {
        override fun toString(): String {
            return "StopConnection"
        }
    }

    data object UNKNOWN : ConnectionStatus {
        override fun toString(): String {
            return "UNKNOWN"
        }
    }
}
