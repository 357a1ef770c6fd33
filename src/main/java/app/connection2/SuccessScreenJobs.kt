/*
 * Gives the connected screen's helpers short entry points. Each function builds a new task object
 * around the given fragment or activity and runs it at once, so every call starts a fresh task
 * rather than reusing one. The aliases let the same action and task classes be called by the names
 * those helpers use.
 */
package app.connection2

import androidx.fragment.app.FragmentActivity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment

// The connected screen's actions and posted tasks under the names its helpers call them by.
typealias ConnectionSuccessUiAction = ConnectionSuccessAction
typealias ConnectionSuccessRunnable = ConnectionSuccessTask
typealias AdResultAction = ConnectionSuccessAction2

/** Waits for the native ad: after 500 ms action 0 looks again. */
suspend fun waitForNativeAd(fragment: ConnectionSuccessFragment) = ConnectionDelayAction500(fragment).run()

/** Observes the connection (time, speeds, server, disconnect) while the screen is resumed. */
suspend fun connectionTimerCoroutine(fragment: ConnectionSuccessFragment) = LifecycleRepeatOnResumed(fragment).run()

/** After the "more time" dialog: the success dialog with the rewarded-ad choice. */
suspend fun connectionSuccessCoroutine(fragment: ConnectionSuccessFragment) = ConnectionDelayedActivityAction100(fragment).run()

/** Disconnect pressed: the confirmation dialog. */
fun afterDisconnectCoroutine(fragment: ConnectionSuccessFragment) = DisconnectDialogAction(fragment).run()

/** The AdMob ad of the screen's banner slot. */
fun loadGoogleBanner(activity: FragmentActivity) = NativeAdLoadAction(activity).run()
