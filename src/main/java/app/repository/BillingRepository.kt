/*
 * Gives app.repository code the purchase.BillingRepository type under this name.
 */
package app.repository

typealias BillingRepository = purchase.BillingRepository
