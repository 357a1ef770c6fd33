/*
 * Checks a purchase with the server, records the result in AppPreferences, and then runs the
 * callback on the main thread. A successful response whose code is 200 stores the expiry and
 * validation times and picks a subscription type. Any other code, an HTTP error or an exception
 * calls repository.onValidationFailed. Each exit path wraps the same callback in a different
 * coroutine class.
 */
package app.servers

import app.actions.StartAction
import prefs.AppPreferences
import app.purchase.PurchaseRepository
import app.ads.handler.AdEventHandler as FileChunkReader
import com.valtavo.proxy.unblock.cypher.NativeLib
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.PurchaseInfoRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.PurchaseInfoResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun validatePurchase(repository: PurchaseRepository, request: PurchaseInfoRequest, callback: StartAction) {
    try {
        // The endpoint is NativeLib.getPurchaseUrl passed through FileChunkReader.rotateLetters.
        val response = repository.apiService.validatePurchase(FileChunkReader.rotateLetters(NativeLib.getPurchaseUrl()), request)
        if (response.isSuccessful) {
            val body = response.body() as PurchaseInfoResponse?
            if (body != null) {
                if (body.code == 200) {
                    body.toString()
                    val details = body.data?.data
                    AppPreferences.setExpiryTime(details?.expiryTimeMillis?.toLong() ?: 0L)
                    AppPreferences.setValidationTime(System.currentTimeMillis())
                    val priceAmountMicros = details?.priceAmountMicros?.toLong() ?: 0L
                    // Price 0 with an expiry later than the validation time gives Tr. A nonzero
                    // price with a later expiry gives Pr. An expiry that is not later, including a
                    // missing expiry stored as 0, gives Fr and zeroes both times.
                    if (priceAmountMicros == 0L && AppPreferences.sharedPreferences!!.getLong("VALIDATION_TIME", 0L) < AppPreferences.sharedPreferences!!.getLong("EXPIRY_TIME", 0L)) {
                        AppPreferences.setSubsType("Tr")
                    } else if (AppPreferences.sharedPreferences!!.getLong("VALIDATION_TIME", 0L) < AppPreferences.sharedPreferences!!.getLong("EXPIRY_TIME", 0L)) {
                        AppPreferences.setSubsType("Pr")
                    } else {
                        AppPreferences.setSubsType("Fr")
                        AppPreferences.setExpiryTime(0L)
                        AppPreferences.setValidationTime(0L)
                    }
                } else {
                    repository.onValidationFailed()
                }
            }
            // Runs even when the body is null or its code is not 200, so the callback still fires
            // after onValidationFailed.
            withContext(Dispatchers.Main, RunActionCoroutine(callback, null) as suspend CoroutineScope.() -> Unit)
        } else {
            repository.onValidationFailed()
            response.errorBody()?.string()
            withContext(Dispatchers.Main, RunSecondActionCoroutine(callback, null) as suspend CoroutineScope.() -> Unit)
        }
    } catch (e: Exception) {
        repository.onValidationFailed()
        e.toString()
        withContext(Dispatchers.Main, RunThirdActionCoroutine(callback, null) as suspend CoroutineScope.() -> Unit)
    }
}
