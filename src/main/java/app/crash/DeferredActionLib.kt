/*
 * Runs one deferred action chosen by kind, reading its four untyped fields as the types that
 * branch needs; each kind must be paired with matching values, or the casts throw
 * ClassCastException. Kind 1 posts the VPN service's foreground notification. Kind 2 hands an
 * event to a transport backend and reports the outcome to a listener. The other kinds pass their
 * fields unchanged to static Firestore, download, image or error-reporting methods. Any value that
 * is not 1 to 11 takes the else branch.
 */
package app.crash

import O3.ConnectionProfile
import O8.AuthService
import app.core.TypedHolder
import V2.EventContext
import V2.EventRecord
import T2.TransportFactory
import T5.DownloadCallback
import X6.ScheduleJob
import a3.EventScheduler
import c3.WorkQueue
import event.EventErrorListener
import k7.LazyHolder
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.ImageView
import com.github.shadowsocks.utils.Callback
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.database.collection.ImmutableSortedSet
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.core.Query
import com.google.firebase.firestore.model.DocumentKey
import com.vungle.ads.internal.load.c_2
import com.vungle.ads.internal.load.g_2
import com.vungle.ads.internal.o_2
import com.yandex.div.core.images.DivImageDownloadCallback
import com.yandex.mobile.ads.impl.d20
import de.blinkt.openvpn.core.OpenVPNService
import io.appmetrica.analytics.impl.C0_2
import io.appmetrica.analytics.impl.I0_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.io.File
import kotlin.jvm.internal.G_2

// Library and VPN-engine branches of the R8-merged app.crash.DeferredAction.run(), moved here unchanged:
// kind 1 ics-openvpn OpenVPNService foreground notification, 2 DataTransport DefaultScheduler.schedule,
// 3-4 Firestore, 5-8 Vungle API client / downloader, 9-10 Yandex image download, 11 and other AppMetrica
// plugin error reporting. Left out of the build: engine and library code the real modules run.
class DeferredActionLib(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        // Only kinds 1 and 2 catch errors; in every other branch an exception from a cast or a
        // call escapes run.
        when (this.kind) {
            1 -> {
                // These casts sit outside the try, so a wrong field type still throws from run
                // even though build and notify errors are swallowed.
                val builder = this.second as Notification.Builder
                val channel = this.third as String
                val notificationManager = this.fourth as NotificationManager
                val service = this.first as OpenVPNService
                // Any failure building or posting is swallowed, so the runnable never throws from
                // this branch.
                try {
                    val notification = builder.build()
                    // The id comes from the channel name, so repeated posts on one channel replace
                    // the same notification.
                    val notificationId = channel.hashCode()
                    notificationManager.notify(notificationId, notification)
                    // Posting and promoting to foreground use the same id and notification.
                    service.startForeground(notificationId, notification)
                    val previousChannel = service.j
                    // Remove the notification that was posted under a different channel
                    if (previousChannel != null && channel != previousChannel) {
                        // Example: with previousChannel "a" and channel "b", the new notification
                        // is posted under "b".hashCode() and the one under "a".hashCode() is
                        // cancelled afterwards, so the new one is already showing; a repeat post
                        // on "b" cancels nothing.
                        notificationManager.cancel(service.j.hashCode())
                    }
                } catch (ignored: Throwable) {
                }
            }
            2 -> {
                // The record, scheduler and listener are cast before the try, so a mismatch there
                // throws from run and never reaches the listener; the EventContext cast is inside
                // the try and is reported to it.
                val eventRecord = this.second as EventRecord
                val scheduler = this.first as EventScheduler
                val logger = EventScheduler.f
                val backendName = eventRecord.a
                val listener = this.third as EventErrorListener
                try {
                    val registry = scheduler.c
                    // A null factory takes the else branch, which treats the backend name as not
                    // registered.
                    val factory = registry.a(backendName)
                    if (factory != null) {
                        (scheduler.e as WorkQueue).j(
                            ScheduleJob(scheduler, eventRecord, (factory as TransportFactory).a(this.fourth as EventContext), 1)
                        )
                        // A null error tells the listener the event was scheduled.
                        listener.onFailure(null)
                    } else {
                        // An unregistered backend is reported to the listener as an
                        // IllegalArgumentException, not thrown.
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        listener.onFailure(IllegalArgumentException(message))
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event ${e.message}")
                    // Any exception raised inside the try, such as one from the lookup or from
                    // building the job, is logged and passed to the listener instead of escaping
                    // run.
                    listener.onFailure(e)
                }
            }
            3 -> {
                val settings = this.fourth as FirebaseFirestoreSettings
                // The settings are cast first and the other fields inline; the
                // TaskCompletionSource cast is not checked against its type argument.
                FirestoreClient.y(
                    this.first as FirestoreClient,
                    this.second as TaskCompletionSource<Task<User>>,
                    this.third as Context,
                    settings
                )
            }
            4 -> {
                // Casts to generic types check only the raw class, so a list or task source with
                // the wrong element type passes here and fails only where its elements are used.
                val taskCompletionSource = this.fourth as TaskCompletionSource<ImmutableSortedSet<DocumentKey>>
                FirestoreClient.k(
                    this.first as FirestoreClient,
                    this.second as Query,
                    this.third as List<Nothing>,
                    taskCompletionSource
                )
            }
            5 -> {
                val vungleApiClient = this.third as o_2
                o_2.a(
                    this.first as Context,
                    this.second as String,
                    vungleApiClient,
                    this.fourth as LazyHolder
                )
            }
            6 -> {
                val loadListener = this.second as c_2.b
                c_2.b.a(
                    this.first as File,
                    loadListener,
                    this.third as com.vungle.ads.internal.downloader.i,
                    this.fourth as c_2
                )
            }
            7 -> {
                // Three arguments are File values passed in field order, so a caller that swaps
                // first, second and fourth passes every cast and gets no error here.
                g_2.a.b(
                    this.first as File,
                    this.second as File,
                    this.third as DownloadCallback,
                    this.fourth as File
                )
            }
            8 -> {
                g_2.a.a(
                    this.first as com.vungle.ads.internal.downloader.a_2,
                    this.second as com.vungle.ads.internal.downloader.i,
                    this.third as DownloadCallback,
                    this.fourth as File
                )
            }
            9 -> {
                // Kinds 9 and 10 read the first three fields the same way; only the fourth field,
                // a download callback here and an ImageView in kind 10, and the method called
                // differ.
                d20.d(
                    this.first as G_2,
                    this.second as d20,
                    this.third as String,
                    this.fourth as DivImageDownloadCallback
                )
            }
            10 -> {
                d20.f(
                    this.first as G_2,
                    this.second as d20,
                    this.third as String,
                    this.fourth as ImageView
                )
            }
            11 -> {
                // Kind 11 reads three String fields, so mixing up second, third and fourth passes
                // every cast unnoticed.
                val message = this.third as String
                val extra = this.fourth as String
                C0_2.a(this.first as C0_2, this.second as String, message, extra)
            }
            else -> {
                // Every kind not matched above, including 0 and negative values, ends here and
                // needs PluginErrorDetails in the fourth field.
                val message = this.third as String
                val details = this.fourth as PluginErrorDetails
                I0_2.a(
                    this.first as I0_2,
                    this.second as String,
                    message,
                    details
                )
            }
        }
    }
}
