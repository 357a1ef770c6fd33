/*
 * Connects to Play Billing, loads subscription details for a fixed list of product ids and tracks
 * whether the user holds a subscription. Control starts in startConnection. On a successful setup,
 * the connection listener queries product details and existing purchases. Completed purchases
 * arrive in onPurchasesUpdated, are acknowledged and trigger a new purchases query. Premium is
 * never set directly: a purchases list reaching _purchaseResults feeds isPremium, and
 * ValidatedPremium keeps true only while a stored expiry time lies in the future.
 */
package app.billing

import android.content.Context
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.events.PremiumEvents
import app.callbacks.SwitchingCallback as PurchasesQueryListener
import app.repository.BillingRepository
import app.servers.PremiumConfigLoader
import app.ui.ViewModel as ViewModelBase
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import prefs.AppPreferences

class BillingViewModel
    constructor(
        context: Context,
        val remoteConfigSplashPremiumExp: PremiumConfigLoader,
        val billingRepository: BillingRepository,
    ) : ViewModelBase(),
        PurchasesUpdatedListener,
        ProductDetailsResponseListener {
        // Built with this view model as the PurchasesUpdatedListener, so every purchase flow
        // result lands in onPurchasesUpdated. Pending purchases are enabled, so a purchase can
        // arrive in a state other than PURCHASED.
        val billingClient: BillingClient =
            BillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build()

        val _billingState = MutableLiveData<Any?>()

        val _productDetailsMap = MutableLiveData<Map<String, ProductDetails>>()
        val _purchaseResults = MutableLiveData<List<Purchase>?>()
        val _errorMessage = MutableLiveData<String?>()
        // Reconnect budget used by onBillingServiceDisconnected; startConnection resets it to 3 on
        // every call.
        var retryCount = 5
        val selectedProductId = ""
        val selectedOfferToken = ""

        /** Billing connection state: true once set up, false when billing is unavailable. */
        val state = MutableLiveData<Boolean>()

        /** The restored purchases (posted by the restore flow after the backend check). */
        val purchases: MutableLiveData<List<Purchase>?> get() = _purchaseResults

        /** Purchases found → premium; only a purchase the backend validated counts (ValidatedPremium). */
        val isPremium: MediatorLiveData<Boolean> =
            ValidatedPremium().apply { addSource(_purchaseResults) { value = DispatchFunction(0)(it) as Boolean } }
        // All four getters return the same isPremium object, so observers of any of them see one
        // value: true only for a non-empty purchases list while the stored expiry is in the
        // future.
        val purchaseResults: LiveData<Boolean> get() = isPremium
        val premiumState: LiveData<Boolean> get() = isPremium
        val purchaseLiveData: LiveData<Boolean> get() = isPremium
        val billingState: LiveData<Boolean> get() = isPremium

        /** The premium screen's states: product details by id, errors, billing connection. */
        @JvmField val primaryState: LiveData<Map<String, ProductDetails>> = _productDetailsMap
        @JvmField val secondaryState: LiveData<String?> = _errorMessage
        @JvmField val tertiaryState: LiveData<Boolean> = state
        val productDetails = MutableSharedFlow<ProductDetails?>()
        val items = MutableStateFlow<List<String>>(emptyList())
        // Product id and token of the latest completed purchase. Both onPurchasesUpdated and
        // FetchPurchaseInfoAction overwrite them, so the last writer wins.
        var lastProductId = ""
        var lastPurchaseToken = ""

        inner class PlanState {
            /**
             * A getter, so the design is read from the loader on every access rather than fixed at
             * construction.
             */
            val selectedPlan: Int get() = remoteConfigSplashPremiumExp.selectedDesign
        }
        val planState = PlanState()

        fun startConnection() {
            // With a budget of 3, onBillingServiceDisconnected reconnects three times: 3, 2 and 1
            // pass the post-decrement test and 0 stops it. After that it waits for the next call
            // here.
            retryCount = 3
            billingClient.startConnection(connectionListener)
        }

        val connectionListener = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    state.postValue(true)
                    // Products and existing purchases are queried only after a successful setup,
                    // because queryPurchases does nothing on a client that is not ready.
                    queryProductDetails()
                    queryPurchases()
                } else {
                    // No Play Store / billing unavailable: nobody becomes premium.
                    state.postValue(false)
                    _errorMessage.postValue(billingResult.debugMessage)
                }
            }

            override fun onBillingServiceDisconnected() {
                state.postValue(false)
                // The listener reconnects itself and shares the budget; once the budget is spent,
                // state stays false until retry, refresh or startConnection runs.
                if (retryCount-- > 0) billingClient.startConnection(this)
            }
        }

        fun retry() {
            // Reconnects only when the client is not ready; a ready client is left alone, whereas
            // refresh would then query purchases again.
            if (!billingClient.isReady) startConnection()
        }

        fun refresh() {
            if (billingClient.isReady) queryPurchases() else startConnection()
        }

        fun queryProductDetails() {
            // One subscription product per id in splashProductIds. The answer comes back through
            // onProductDetailsResponse because this view model is passed as the listener.
            val products = splashProductIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS).build()
            }
            billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(), this,
            )
        }

        /**
         * Starts the Play purchase of the offer [offerType] of [details]: the offer of that id, else the
         * base plan it names ("monthly-freetrial" → monthly) where the product has no such offer.
         */
        fun launchPurchase(details: ProductDetails, activity: Activity, offerType: String) {
            // A product without subscription offers gives an empty list, so no offer is found and
            // the flow starts without an offer token.
            val offers = details.subscriptionOfferDetails.orEmpty()
            // Offer choice in three steps: the exact offer id, then the base plan named by the
            // text before the first dash, then the product's first offer. For example, yearly has
            // no dash, so the whole string is compared with basePlanId.
            val offer = offers.firstOrNull { it.offerId == offerType }
                ?: offers.firstOrNull { it.basePlanId == offerType.substringBefore("-") } ?: offers.firstOrNull()
            val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            offer?.let { params.setOfferToken(it.offerToken) }
            val result = billingClient.launchBillingFlow(
                activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build(),
            )
            // A flow that ends unpaid (a cancel) leaves billing ready: the message only.
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                ViewUtils.showToast(activity, activity.getString(R.string.premium_billing_failed))
            }
        }

        override fun onProductDetailsResponse(
            billingResult: BillingResult,
            productDetailsList: List<ProductDetails>,
        ) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                productDetailsList.isNotEmpty()
            ) {
                // Keyed by product id, and a repeated id keeps the last entry. A failed or empty
                // answer leaves the previous map in place, so the screen keeps the last loaded
                // products.
                _productDetailsMap.value = productDetailsList.associateBy { it.productId }
            }
        }

        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: List<Purchase>?,
        ) {
            // Cancelled or failed flows and null or empty lists end here with no change.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
                // Pending purchases are left out, so they are neither acknowledged nor recorded
                // until they come back as PURCHASED.
                val completedPurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                for (purchase in completedPurchases) {
                    acknowledgePurchase(purchase)
                }
                if (completedPurchases.isNotEmpty()) {
                    // Only the first completed purchase is recorded; any others are still
                    // acknowledged, but their ids and tokens are not kept.
                    lastProductId = completedPurchases[0].products.firstOrNull().orEmpty()
                    lastPurchaseToken = completedPurchases[0].purchaseToken
                    // Premium only after the backend validates it (the restore flow).
                    queryPurchases()
                    // Safe call, so nothing happens when no handler is registered. The event fires
                    // at once, while isPremium changes only when a purchases list reaches
                    // _purchaseResults.
                    PremiumEvents.onPremiumChanged?.invoke(true)
                }
            }
        }

        fun queryPurchases() {
            // Does nothing while the client is not ready. Only subscriptions are queried, and the
            // answer goes to the listener built from this view model and 2.
            if (billingClient.isReady) {
                val queryPurchasesParams =
                    QueryPurchasesParams
                        .newBuilder()
                        .setProductType(
                            BillingClient.ProductType.SUBS,
                        ).build()
                billingClient.queryPurchasesAsync(
                    queryPurchasesParams,
                    PurchasesQueryListener(this, 2),
                )
            }
        }

        fun acknowledgePurchase(purchase: Purchase?) {
            // Null and already acknowledged purchases are skipped, so calling this for every
            // update never acknowledges twice.
            if (purchase == null || purchase.isAcknowledged) return

            // A missing purchase token throws IllegalArgumentException instead of sending an
            // acknowledgement without one.
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(
                        purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"),
                    ).build()
            // The result goes to the listener built from 0, the purchase and this view model.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, RatingChangeListener(0, purchase, this))
        }

        override fun onCleared() {
            super.onCleared()
            viewModelScope.launch(Dispatchers.IO) {
                if (billingClient.isReady) {
                    billingClient.endConnection()
                }
            }
        }

        /**
         * A premium value is kept only while a backend-validated subscription is unexpired. Only the
         * restored purchases set it: the acknowledgement's post comes before the backend's answer.
         */
        class ValidatedPremium : MediatorLiveData<Boolean>() {
            /**
             * Posts are dropped, so only setValue can change the value, and the addSource callback
             * in isPremium uses setValue.
             */
            override fun postValue(value: Boolean?) {}

            override fun setValue(value: Boolean?) {
                // A missing preference store or key reads as 0, which is always in the past, so
                // the result is false. For example, true with EXPIRY_TIME an hour ahead gives
                // true, and the same input after that hour gives false.
                val expiry = AppPreferences.sharedPreferences?.getLong("EXPIRY_TIME", 0L) ?: 0L
                super.setValue(value == true && expiry > System.currentTimeMillis())
            }
        }

        companion object {
            /**
             * Product ids requested in queryProductDetails, all as subscriptions. Their order has
             * no effect, because results are keyed by id.
             */
            val splashProductIds: List<String> =
                listOf(
                    "splash_iap_ret_135_wmy",
                    "exp_splash_iap_ftu_135_weekly",
                    "exp_splash_iap_ftu_135_monthly",
                    "exp_splash_iap_ftu_135_yearly",
                    "new_ui_extratime",
                    "new_ui_home_iap_dialog",
                    "new_server_strategy",
                    "sep24_2ndsession_connect",
                    "new_ui_giftbox",
                    "sep24_4thsession_connect",
                    "sep24_notify_bg_returning",
                    "sep24_every3rdsession_interval",
                    "new_ui_more_iap_dialog",
                )
        }
    }
