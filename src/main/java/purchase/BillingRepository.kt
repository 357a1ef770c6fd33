/*
 * Purchase validation through the backend. sendPurchaseInfo suspends in validatePurchase, passing
 * this repository along. onValidationFailed resets the stored subscription to free, with expiry
 * and validation times of zero.
 */
package purchase

import api.ApiClient
import app.actions.StartAction
import app.servers.validatePurchase
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.PurchaseInfoRequest
import prefs.AppPreferences

/** Sends a Play purchase to the backend for validation (validatePurchase stores the verdict). */
class BillingRepository(val apiService: ApiClient, val cypherRepository: Any?) {

    suspend fun sendPurchaseInfo(request: PurchaseInfoRequest, callback: StartAction) {
        validatePurchase(this, request, callback)
    }

    /** The backend refused the purchase or could not be asked: no validated subscription. */
    fun onValidationFailed() {
        // All three writes go through AppPreferences and are dropped if its preferences are not
        // yet set.
        AppPreferences.setSubsType("Fr")
        AppPreferences.setExpiryTime(0L)
        AppPreferences.setValidationTime(0L)
    }
}
