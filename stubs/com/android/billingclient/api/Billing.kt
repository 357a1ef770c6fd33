// Stand-in for the Play Billing library (com.android.billingclient:billing), whose service, the Play
// Store, these machines lack. Only the classes and members that the app and its tests call.
//   - startConnection answers OK; the client is ready from then until endConnection.
//   - queryProductDetailsAsync answers the details of the asked products that the data file holds:
//     the system property "billing.data" names it, else stubs/com/android/billingclient/api/products.json
//     (see that file). An unreadable file answers ERROR with no details.
//   - launchBillingFlow ends unpaid: nobody is charged, no purchase appears, and the user's cancel
//     (USER_CANCELED) is reported to the PurchasesUpdatedListener and returned as the flow's result.
//   - queryPurchasesAsync answers the purchases held: none, unless a test added one.
//     acknowledgePurchase marks the purchase acknowledged and answers OK.
//   - Only a test's own call adds a purchase: BillingClient.addTestPurchase(productId, token) adds a
//     bought, unacknowledged subscription. The next billing flow for its product reports it (OK) and
//     purchase queries list it; clearTestPurchases() removes them. lastFlowOfferToken tells a test
//     which offer the last flow was for.
// The answers reach the listeners on the main thread.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {
    private val main = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        // This is always OK with no service to bind, and onBillingServiceDisconnected is never
        // called; Play Billing answers after binding to the Play Store and calls that method when
        // the service drops.
        main.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val asked = params.productList.map { it.productId to it.productType }.toSet()
        val (result, found) = try {
            BillingResult(BillingResponseCode.OK) to ProductDetails.catalogue().filter { (it.productId to it.productType) in asked }
        } catch (e: Exception) {
            BillingResult(BillingResponseCode.ERROR, "Product data unreadable: $e") to emptyList()
        }
        main.post { listener.onProductDetailsResponse(result, found) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val productId = params.productDetailsParamsList.firstOrNull()?.productDetails?.productId
        lastFlowOfferToken = params.productDetailsParamsList.firstOrNull()?.offerToken
        val bought = synchronized(purchases) { purchases.filter { productId in it.products } }
        val result = if (bought.isEmpty()) {
            BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was cancelled")
        } else {
            BillingResult(BillingResponseCode.OK)
        }
        main.post { purchasesListener.onPurchasesUpdated(result, bought.ifEmpty { null }) }
        // The cancel is returned as well as reported, whereas Play Billing's launchBillingFlow
        // returns only whether the flow could be launched and sends a user's cancel to the
        // PurchasesUpdatedListener alone.
        return result
    }

    /** All the purchases held are subscriptions. */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val held = synchronized(purchases) {
            // Any other product type answers OK with an empty list, whereas Play Billing would
            // also list in-app purchases.
            if (params.productType == ProductType.SUBS) purchases.toMutableList() else mutableListOf()
        }
        main.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), held) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        synchronized(purchases) {
            purchases.filter { it.purchaseToken == params.purchaseToken }.forEach { it.isAcknowledged = true }
        }
        main.post { listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK)) }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        /**
         * This does nothing here, and build() accepts a client without it, whereas Play Billing's
         * build() throws when pending purchases were not enabled.
         */
        fun enablePendingPurchases() = this

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun build() = BillingClient(requireNotNull(listener) { "A PurchasesUpdatedListener must be set" })
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
    }

    object ProductType {
        const val SUBS = "subs"
    }

    companion object {
        private val purchases = mutableListOf<Purchase>()

        /** For tests only: the offer token ("productId:basePlanId:offerId") of the last billing flow. */
        @JvmStatic
        var lastFlowOfferToken: String? = null
            private set

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** For tests only: a bought subscription of [productId], reported by the next flow and queries. */
        @JvmStatic
        fun addTestPurchase(productId: String, purchaseToken: String) {
            synchronized(purchases) { purchases.add(Purchase(productId, purchaseToken)) }
        }

        @JvmStatic
        fun clearTestPurchases() {
            synchronized(purchases) { purchases.clear() }
        }
    }
}

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String = "")

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class Purchase internal constructor(productId: String, val purchaseToken: String) {
    val products: List<String> = listOf(productId)
    val purchaseState: Int = PurchaseState.PURCHASED
    /**
     * acknowledgePurchase changes this in place, so a Purchase already handed to a listener shows
     * the new state; Play Billing's Purchase is a fixed snapshot, and only a new query shows it
     * acknowledged.
     */
    var isAcknowledged = false
        internal set

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class ProductDetails internal constructor(
    val productId: String,
    val productType: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    class SubscriptionOfferDetails internal constructor(
        val basePlanId: String,
        val offerId: String?,
        val offerToken: String,
        val pricingPhases: PricingPhases,
    )

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase internal constructor(val formattedPrice: String, val billingPeriod: String)

    internal companion object {
        /** The products of the data file; an offer's token is "productId:basePlanId:offerId". */
        fun catalogue(): List<ProductDetails> {
            val file = File(System.getProperty("billing.data") ?: "stubs/com/android/billingclient/api/products.json")
            return objects(JSONObject(file.readText()).getJSONArray("products")).map { product ->
                val id = product.getString("productId")
                val offers = objects(product.getJSONArray("subscriptionOfferDetails")).map { offer ->
                    val basePlanId = offer.getString("basePlanId")
                    val offerId = offer.optString("offerId").ifEmpty { null }
                    val phases = objects(offer.getJSONArray("pricingPhases")).map {
                        PricingPhase(it.getString("formattedPrice"), it.getString("billingPeriod"))
                    }
                    SubscriptionOfferDetails(basePlanId, offerId, "$id:$basePlanId:${offerId.orEmpty()}", PricingPhases(phases))
                }
                ProductDetails(id, product.getString("type"), offers)
            }
        }

        private fun objects(array: JSONArray) = (0 until array.length()).map { array.getJSONObject(it) }
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = ""

            fun setProductId(productId: String) = apply { this.productId = productId }

            fun setProductType(productType: String) = apply { this.productType = productType }

            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productList = emptyList<Product>()

        fun setProductList(productList: List<Product>) = apply { this.productList = productList }

        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null

            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }

            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }

            /**
             * This builds with no checks, whereas Play Billing's build() rejects a missing
             * ProductDetails; here a flow without one finds no product and reports USER_CANCELED.
             */
            fun build() = ProductDetailsParams(productDetails, offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list = emptyList<ProductDetailsParams>()

        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }

        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = ""

        fun setProductType(productType: String) = apply { this.productType = productType }

        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken = ""

        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }

        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
