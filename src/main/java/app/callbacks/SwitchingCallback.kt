/*
 * Adapts one target object to several Play Services, Firebase and Play Billing callback
 * interfaces. Each callback casts target to the type it needs, so the caller must pair every
 * registration with a matching target, or a ClassCastException follows. Only onSuccess reads kind.
 * The messaging-token, consent, purchase-query and reward callbacks each forward their result to
 * the target or to shared state.
 */
package app.callbacks

import android.util.Log

import androidx.fragment.app.FragmentActivity

import app.ads.ConsentCheckListener as ConsentFlow
import app.ads.ConsentManager
import app.billing.BillingExceptionHandler as LogExceptionHandler
import app.billing.BillingViewModel
import app.billing.FetchPurchaseInfoAction
import app.billing.PurchaseCallback
import app.config.AdConfig
import app.connect.ConnectStateHandler
import app.crash.FunctionAdapter

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shared callback implementation; [kind] selects which behaviour applies to [target].
 */
class SwitchingCallback(
    val target: Any,
    val kind: Int
) : PurchasesResponseListener,
    OnCompleteListener<Any>, OnSuccessListener<Any>, OnConsentInfoUpdateSuccessListener, OnUserEarnedRewardListener {

    override fun onSuccess(result: Any) {
        when (kind) {
            // Kind 4 passes the result to a FunctionAdapter. Every other value, 0 included, goes
            // to a ConnectStateHandler.
            4 -> (target as FunctionAdapter).invoke(result)
            else -> (target as ConnectStateHandler).invoke(result)
        }
    }

    override fun onComplete(task: Task<Any>) {
        // The task result is read as a token string, and success needs both a successful task and
        // a non-empty token. For example, a null or "" result falls through and reports false.
        if (task.isSuccessful) {
            val token = task.result as String?
            if (!token.isNullOrEmpty()) {
                val messaging = FirebaseMessaging.getInstance()
                // The topic calls are not awaited, so true is reported before their own tasks
                // finish.
                messaging.subscribeToTopic("bolt_vpn")
                messaging.unsubscribeFromTopic("test_app")
                (target as (Boolean) -> Unit).invoke(true)
                // Returning here keeps the failure log and the false report below from also
                // running.
                return
            }
        }
        Log.e("TAG", "subscribeToTopic: ID was empty or task failed", task.exception)
        (target as (Boolean) -> Unit).invoke(false)
    }

    override fun onConsentInfoUpdateSuccess() {
        // The target must be a FragmentActivity, which hosts the consent form.
        val activity = target as FragmentActivity
        try {
            val consentFlow = ConsentFlow(activity)
            // When ads can already be requested, the form is skipped and the listener gets a null
            // error directly.
            if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
                consentFlow.onConsentResult(null)
                return
            }
            // Otherwise the platform shows the form only if required and reports to the same
            // listener.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, consentFlow)
        } catch (th: Exception) {
            // Any exception resets the shared loading flag and reports false to the registered
            // consent callback, if one is set.
            ConsentManager.formLoading = false
            AdConfig.consentResultCallback?.invoke(false)
        }
    }

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        mPurchaseList: MutableList<Purchase>
    ) {
        // Code 0 is the billing OK response. Any other code posts nothing.
        if (billingResult.responseCode == 0) {
            val arrayList = ArrayList<Purchase>()
            val viewModel = target as BillingViewModel
            if (!mPurchaseList.isEmpty()) {
                for (purchase in mPurchaseList) {
                    // Pending purchases are neither kept nor acknowledged. Kept purchases that are
                    // not yet acknowledged are acknowledged.
                    if (purchase.purchaseState != Purchase.PurchaseState.PENDING) {
                        arrayList.add(purchase)
                        if (!purchase.isAcknowledged) {
                            viewModel.acknowledgePurchase(purchase)
                        }
                    }
                }
                try {
                    if (arrayList.isNotEmpty()) {
                        // Only the first kept purchase and its first product are looked up. For
                        // example, [A pending, B purchased] fetches B's token and product.
                        val purchase2 = arrayList[0]
                        val purchaseToken = purchase2.purchaseToken
                        val products = purchase2.products
                        if (products.isNotEmpty()) {
                            val productId = products[0]
                            val callback = PurchaseCallback(0, viewModel, arrayList)
                            val logExceptionHandler = LogExceptionHandler(callback)
                            // The fetch runs on the IO dispatcher, with an exception handler built
                            // around the same callback as the action.
                            GlobalScope.launch(
                                Dispatchers.IO.plus(logExceptionHandler),
                                block = FetchPurchaseInfoAction(
                                    viewModel,
                                    productId,
                                    purchaseToken,
                                    callback
                                )
                            )
                            return
                        }
                        // Without any product ID, the kept list is posted as is.
                        viewModel._purchaseResults.postValue(arrayList)
                        return
                    }
                    // Reached when every purchase was pending, so an empty list is posted.
                    viewModel._purchaseResults.postValue(arrayList)
                    return
                } catch (e: Exception) {
                    e.message
                    viewModel._purchaseResults.postValue(arrayList)
                    return
                }
            }
            // An empty purchase list still posts an empty result, so observers get an update.
            viewModel._purchaseResults.postValue(emptyList<Purchase>())
        }
    }

    /**
     * The target must be a (Boolean) -> Unit, and an earned reward always reports true.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        (target as (Boolean) -> Unit).invoke(true)
    }
}
