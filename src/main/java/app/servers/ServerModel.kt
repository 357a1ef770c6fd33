/*
 * Both names resolve to app.model.ServerModel inside app.servers.
 */
package app.servers

typealias ServerModel = app.model.ServerModel
typealias ServerDescriptor = app.model.ServerModel
