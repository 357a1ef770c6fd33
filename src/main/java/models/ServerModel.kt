/*
 * Short names for app.model.ServerModel; ProtocolModel is that same type, not a separate one.
 */
package models

typealias ServerModel = app.model.ServerModel
typealias ProtocolModel = app.model.ServerModel
