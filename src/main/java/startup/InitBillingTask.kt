/*
 * A one-time check against Play Billing: it connects, queries subscription purchases and clears
 * the local premium flag when none is in the PURCHASED state. Every step runs in callbacks. The
 * connection is ended on the failed-setup path and again after the query, whatever the query's
 * outcome.
 */
package startup

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import prefs.AppPreferences

/**
 * Billing check at app start: connects to Play Billing and, when Play reports no active
 * subscription, clears `premium_user` (a lapsed subscription stops premium). It never makes a
 * user premium: that takes a purchase the backend validated (BillingViewModel). With billing
 * unavailable it only closes the connection.
 */
class InitBillingTask(val context: Context) {
    suspend fun CoroutineScope.invokeSuspend() {
        // The purchases listener does nothing because this client only reads existing purchases.
        val client = BillingClient.newBuilder(context).enablePendingPurchases().setListener { _, _ -> }.build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // If setup fails, nothing is cleared: a premium user stays premium until a later
                // check succeeds.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    client.endConnection()
                    return
                }
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                // Pending purchases don't count. A list holding only pending or no purchases
                // clears the flag, while one PURCHASED subscription keeps it.
                client.queryPurchasesAsync(params) { result, purchases ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK &&
                        purchases.none { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    ) {
                        // If the preferences are null, nothing is written; apply saves in the
                        // background.
                        AppPreferences.sharedPreferences?.edit()?.putBoolean("premium_user", false)?.apply()
                    }
                    // Closes the connection after every query result; a failed query leaves the
                    // flag unchanged.
                    client.endConnection()
                }
            }

            // A dropped connection is not retried here.
            override fun onBillingServiceDisconnected() {
            }
        })
    }
}
