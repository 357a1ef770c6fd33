package app.crash

import O3.ConnectionProfile
import analytics.AnalyticsHolder
import O8.AuthService
import app.core.TypedHolder
import androidx.fragment.app.A0_2
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.h_2
import androidx.fragment.app.m_2
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.github.shadowsocks.utils.Callback
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.firestore.util.Listener
import com.yandex.div.core.view2.spannable.ImageSpan
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow
import N.ResultListener

/**
 * Holder whose four fields mean different things depending on which callback it was built for;
 * each override casts them to its own types.
 */
class CallbackHolder(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : OnFailureListener,
    ResultListener,
    Listener<Any?>,
    ImageSpan.OnAccessibilityClickAction {
    /**
     * Failure path of the integrity request: first is TypedHolder, second Callback, third
     * ConnectionProfile, fourth FunctionAdapter.
     */
    override fun onFailure(exception: Exception) {
        AuthService.b = true
        exception.message
        val helper = this.first as TypedHolder
        helper.javaClass
        val isApiException = exception is ApiException
        val callback = this.second as Callback
        if (isApiException) {
            val apiException = exception as ApiException
            val key = "integrity_retry_error" + apiException.statusCode
            try {
                val bundle = Bundle().apply { putString(key, key) }
                // Analytics logging is best effort: a missing instance throws and the catch
                // swallows it, so reporting never blocks the retry or callback.
                AnalyticsHolder.b
                    ?.logEvent(key, bundle)
                    ?: throw UninitializedPropertyAccessException("myFirebaseAnalytics")
            } catch (ignored: Exception) {
            }
            apiException.statusCode
            // These codes retry instead of reporting. The early return means the callback is not
            // invoked for them on this attempt.
            when (apiException.statusCode) {
                -100, -17, -12, -8, -3 -> {
                    // Backoff doubles per attempt; AuthService.d is incremented when the retry
                    // runs. Example: d=0 gives 5000 ms, d=3 gives 40000 ms.
                    val delay = 5000L * 2.0.pow(AuthService.d.toDouble()).toLong()
                    Handler(Looper.getMainLooper()).postDelayed(
                        DeferredAction(
                            this.first,
                            this.third as ConnectionProfile,
                            this.fourth as FunctionAdapter,
                            callback,
                            0
                        ),
                        delay
                    )
                    return
                }
            }
        }
        exception.message
        exception.toString()
        // A failure that is not an ApiException reaches the callback as an empty message.
        val message =
            if (isApiException) {
                val apiException = exception as ApiException
                val key = "integrity_non_retry_error" + apiException.statusCode
                try {
                    val bundle = Bundle().apply { putString(key, key) }
                    AnalyticsHolder.b
                        ?.logEvent(key, bundle)
                        ?: throw UninitializedPropertyAccessException("myFirebaseAnalytics")
                } catch (ignored: Exception) {
                }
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
        callback.invoke(message)
    }

    /**
     * Cancel path: the fields are View, m_2, h_2 and A0_2.
     */
    override fun onCancel() {
        val viewToAnimate = this.first as View
        val controller = this.second as m_2
        val info = this.third as h_2
        val operation = this.fourth as A0_2
        // The animation is cleared before the pending view transition is ended on the container.
        viewToAnimate.clearAnimation()
        controller.a.endViewTransition(viewToAnimate)
        info.a()
        // Level 2 is Log.VERBOSE.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v(
                "FragmentManager",
                "Animation from operation $operation has been cancelled."
            )
        }
    }

    /**
     * Firestore listener path: the fields are FirestoreClient, AtomicBoolean, TaskCompletionSource
     * and AsyncQueue, and the value must be a User.
     */
    override fun onValue(value: Any?) {
        val asyncQueue = this.fourth as AsyncQueue
        FirestoreClient.a(
            this.first as FirestoreClient,
            this.second as AtomicBoolean,
            this.third as TaskCompletionSource<Void>,
            asyncQueue,
            value as User
        )
    }
}
