/*
 * Lets app.purchase code name purchase.BillingRepository as PurchaseRepository.
 */
package app.purchase

typealias PurchaseRepository = purchase.BillingRepository
