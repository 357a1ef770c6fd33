/*
 * Handles a failed integrity token request. It sets the shared failed flag and records the status
 * code of an ApiException as an analytics event. Retryable codes schedule a DeferredAction that
 * repeats the request after a growing delay, and no message is given in that case. Every other
 * failure passes a message to the callback, which is empty for exceptions that are not an
 * ApiException.
 */
package app.crash

import analytics.AnalyticsHolder
import app.core.TypedHolder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.play.core.integrity.IntegrityTokenRequest
import shared.IntegrityManagerState
import kotlin.math.pow

class CallbackHolder(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : OnFailureListener {
    /**
     * Failure path of the integrity request: first is TypedHolder, second Callback, third
     * IntegrityTokenRequest, fourth FunctionAdapter.
     */
    override fun onFailure(exception: Exception) {
        // The shared flag is set on every failure, including one that will be retried.
        IntegrityManagerState.failed = true
        val helper = this.first as TypedHolder
        val isApiException = exception is ApiException
        val callback = this.second as (String) -> Unit
        if (isApiException) {
            val apiException = exception as ApiException
            // The status code is part of the event name, so each code is logged under its own
            // event.
            val key = "integrity_retry_error" + apiException.statusCode
            try {
                val bundle = Bundle().apply { putString(key, key) }
                // Logging is best effort: if analytics is unset, the thrown exception is caught,
                // and any logging error is ignored, so the failure handling goes on.
                AnalyticsHolder.myFirebaseAnalytics
                    ?.logEvent(key, bundle)
                    ?: throw UninitializedPropertyAccessException("myFirebaseAnalytics")
            } catch (ignored: Exception) {
            }
            // Only these codes are retried; any other code drops through to the message path.
            when (apiException.statusCode) {
                -100, -17, -12, -8, -3 -> {
                    // Backoff doubles per attempt; IntegrityManagerState.attempts is incremented when the
                    // retry runs. Example: 0 attempts give 5000 ms, 3 give 40000 ms.
                    val delay = 5000L * 2.0.pow(IntegrityManagerState.attempts.toDouble()).toLong()
                    // The retry runs on the main thread after the delay and gets this holder's
                    // helper, request, adapter and callback, with kind 0.
                    Handler(Looper.getMainLooper()).postDelayed(
                        DeferredAction(
                            this.first,
                            this.third as IntegrityTokenRequest,
                            this.fourth as FunctionAdapter,
                            callback,
                            0
                        ),
                        delay
                    )
                    // Returning here means the callback is not called for a scheduled retry.
                    return
                }
            }
        }
        // This path is reached for a non-retryable ApiException or for any other exception.
        val message =
            if (isApiException) {
                val apiException = exception as ApiException
                val key = "integrity_non_retry_error" + apiException.statusCode
                try {
                    val bundle = Bundle().apply { putString(key, key) }
                    AnalyticsHolder.myFirebaseAnalytics
                        ?.logEvent(key, bundle)
                        ?: throw UninitializedPropertyAccessException("myFirebaseAnalytics")
                } catch (ignored: Exception) {
                }
                // Codes -2 and -1 get specific messages, and any other code is reported with its
                // number.
                when (apiException.statusCode) {
                    -17 -> "Temporary issue. Try again later."
                    -12 -> "Google server unavailable. Try again."
                    -8 -> "Too many requests. Please try again later."
                    -3 -> "Network error. Check your connection."
                    -2 -> "Play Store not found on the device."
                    -1 -> "Play Integrity API not available."
                    else -> "Unknown error: ${apiException.statusCode}"
                }
            } else {
                ""
            }
        // The callback is called once on this path and receives an empty string when the exception
        // is not an ApiException.
        callback.invoke(message)
    }

}
