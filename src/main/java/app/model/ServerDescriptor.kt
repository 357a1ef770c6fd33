/*
 * Lets the server model also be named ServerDescriptor.
 */
package app.model

typealias ServerDescriptor = ServerModel
