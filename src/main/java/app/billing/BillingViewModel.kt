package app.billing

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.events.PremiumEvents
import app.listeners.PurchasesQueryListener
import app.repository.BillingRepository
import app.servers.PremiumConfigLoader
import app.ui.ViewModel as ViewModelBase
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingViewModel
    constructor(
        context: Context,
        val remoteConfigSplashPremiumExp: PremiumConfigLoader,
        val billingRepository: BillingRepository,
    ) : ViewModelBase(),
        PurchasesUpdatedListener,
        ProductDetailsResponseListener {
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
        var retryCount = 5
        val selectedProductId = ""
        val selectedOfferToken = ""

        val isPremium: LiveData<Boolean> =
            _purchaseResults.map { purchases ->
                purchases.orEmpty().any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            }

        fun startConnection() {
            retryCount = 3
            billingClient.startConnection(BillingRepository(this, 1))
        }

        override fun onProductDetailsResponse(
            billingResult: BillingResult,
            productDetailsList: List<ProductDetails>,
        ) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                productDetailsList.isNotEmpty()
            ) {
                _productDetailsMap.value = productDetailsList.associateBy { it.productId }
            }
        }

        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: List<Purchase>?,
        ) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
                val completedPurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                for (purchase in completedPurchases) {
                    acknowledgePurchase(purchase)
                }
                if (completedPurchases.isNotEmpty()) {
                    PremiumEvents.onPremiumChanged?.invoke(true)
                }
            }
        }

        fun queryPurchases() {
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
            if (purchase == null || purchase.isAcknowledged) return

            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(
                        purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"),
                    ).build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, AcknowledgeListener(0, purchase, this))
        }

        override fun onCleared() {
            super.onCleared()
            viewModelScope.launch(Dispatchers.IO) {
                if (billingClient.isReady) {
                    billingClient.endConnection()
                }
            }
        }

        companion object {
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
