/*
 * Connection event that carries a single selected server model.
 */
package app.connect

import app.model.ServerModel

data class SelectedServer(val serverModel: ServerModel) : ConnectionEvent
