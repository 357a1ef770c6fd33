/*
 * Holds four untyped values and serves as several listener types at once; each callback reads the
 * same four fields as different types, so an instance must be built with the values of the one
 * callback it is registered for. onCancel clears a view's animation, ends its transition on the
 * container and logs when verbose logging is on. onValue passes its fields and the received user
 * to FirestoreClient.a. A field of the wrong type fails with ClassCastException at its cast.
 */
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

// Library-internal members of the R8-merged app.crash.CallbackHolder (androidx.fragment
// DefaultSpecialEffectsController animation-cancel listener, Firestore user-change listener), moved here
// unchanged. Left out of the build: library code the real libraries run.
class CallbackHolderLib(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : OnFailureListener,
    ResultListener,
    Listener<Any?>,
    ImageSpan.OnAccessibilityClickAction {
    /**
     * Cancel path: the fields are View, m_2, h_2 and A0_2.
     */
    override fun onCancel() {
        // All four casts run before any work, so a holder built for another callback throws here
        // before the view is touched.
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
            // The operation appears in the message through its string form, and nothing is logged
            // unless verbose logging is on.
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
        // The queue is cast first, so a wrong fourth field fails before the others are checked;
        // value must be a non-null User, because the cast to a non-null type throws on null.
        val asyncQueue = this.fourth as AsyncQueue
        // Arguments follow field order with the received user last; the TaskCompletionSource cast
        // checks only the raw type, not its type argument.
        FirestoreClient.a(
            this.first as FirestoreClient,
            this.second as AtomicBoolean,
            this.third as TaskCompletionSource<Void>,
            asyncQueue,
            value as User
        )
    }
}
