/*
 * Posts a fixed list of restored purchases to the billing view model's live results whenever it is
 * invoked as a no-argument callback.
 */
package app.billing

import com.android.billingclient.api.Purchase

/**
 * Runs when the backend check of a restored purchase is done or has failed: posts the restored
 * purchases to the view model either way.
 */
class PurchaseCallback(
    val kind: Int,
    val viewModel: BillingViewModel,
    val purchases: List<Purchase>
) : () -> Unit {
    override fun invoke() {
        viewModel._purchaseResults.postValue(purchases)
    }
}
