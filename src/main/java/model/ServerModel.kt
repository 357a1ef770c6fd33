/*
 * Lets code in this package use app.model.ServerModel by its short name.
 */
package model

typealias ServerModel = app.model.ServerModel
