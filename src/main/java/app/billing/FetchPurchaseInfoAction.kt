/*
 * Suspend action that records a purchase's product id and token on the owning BillingViewModel,
 * then sends them to the billing repository with a PurchaseValidationJob built from onDone.
 */
package app.billing

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.PurchaseInfoRequest
import kotlinx.coroutines.CoroutineScope

class FetchPurchaseInfoAction(
    private val owner: BillingViewModel,
    private val productId: String,
    private val purchaseToken: String,
    private val onDone: FailureCallback,
    private val completion: kotlin.coroutines.Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        try {
            val billingRepository = owner.billingRepository
            owner.lastProductId = productId
            owner.lastPurchaseToken = purchaseToken
            val purchaseInfoRequest = PurchaseInfoRequest(productId, purchaseToken)
            val result: PurchaseValidationJob = PurchaseValidationJob(onDone, 0)
            billingRepository.sendPurchaseInfo(purchaseInfoRequest, result)
        } catch (e: Exception) {
            onDone()
        }
    }
}
