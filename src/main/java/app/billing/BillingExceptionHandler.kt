/*
 * Coroutine exception handler that ignores the exception itself and just runs onFailure, so every
 * uncaught failure in its scope takes one path.
 */
package app.billing

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class BillingExceptionHandler(val onFailure: FailureCallback) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onFailure()
    }
}
