/*
 * One class serves many unrelated library callback interfaces. Each instance holds a target object
 * and a kind number. Each interface method casts target to the type it expects and forwards to a
 * static helper, and where a method has several helpers, kind chooses among them. The two largest
 * pieces do real work. send gzip-posts a log request over HTTP and turns the outcome into an
 * HttpResponse made of status, redirect URL and delay. execute runs SQLite jobs on the event store
 * inside transactions. Calls share no state beyond target and kind, so a target of the wrong type
 * for the chosen kind fails with a ClassCastException at the cast.
 */
package app.callbacks

import records.RequestRecord
import handlers.CompletionBridge
import app.billing.FetchPurchaseInfoAction
import app.billing.BillingViewModel
import app.billing.LogExceptionHandler
import app.billing.PurchaseCallback
import app.crash.FunctionAdapter
import app.connect.ConnectStateHandler
import runnables.SwitchingRunnable
import concurrency.AsyncValue
import concurrency.Builders
import concurrency.Dispatchers
import concurrency.Job
import concurrency.RootScope
import consent.ConsentInfoUpdateSuccessListener
import transport.CctTransportBackend
import transport.HttpResponse
import requests.LogRequest
import requests.LogResponse
import retries.RequestFunction
import gdpr.ConsentFlow
import gdpr.ConsentState
import ads.ConsentCallbacks
import billingapi.BillingResult
import billingapi.PurchasesResponseListener
import functions.SwitchingFunction
import metrics.ClientMetrics
import metrics.DropReason
import dispatch.IoDispatcher
import context.TransportContext
import scheduling.Uploader
import scheduling.WorkInitializer
import store.EventStore
import sync.GuardedAction
import activityresult.ResultCallback
import results.CallbackResult
import results.SuccessCallback
import priority.PriorityCodes
import builders.MetricsBuilder
import rewards.RewardCallback
import topics.TopicCallback
import android.app.usage.UsageStatsManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.G_2
import com.android.billingclient.api.Purchase
import com.github.shadowsocks.VpnRequestActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.internal.consent_sdk.zzbm
import com.google.android.gms.internal.consent_sdk.zzbn
import com.google.android.gms.internal.consent_sdk.zzcs
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.encoders.EncodingException
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.yandex.div.core.view2.divs.widgets.DivPagerView
import com.yandex.div.internal.widget.indicator.PagerIndicatorView
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.J2
import io.appmetrica.analytics.impl.h6
import io.appmetrica.analytics.impl.k2_2
import io.appmetrica.analytics.location.impl.u_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

// Library-internal members of the R8-merged app.callbacks.SwitchingCallback (Crashlytics, Firestore and
// Remote Config task continuations, WebView SDK init callback, DataTransport CCT upload and SQLite event
// store actions, Firebase Sessions / AppMetrica functions, Deferred.asListenableFuture, shadowsocks
// VpnRequestActivity result, DivKit pager indicator, Crashlytics deferred proxies, AppMetrica activation
// barrier, Vungle AppSetId), moved here unchanged. Left out of the build: library code the real
// libraries run.
class SwitchingCallbackLib(
    val target: Any,
    val kind: Int
) : DivPagerView.OnItemsUpdatedCallback, CallbackToFutureAdapter.Resolver<Any>, PurchasesResponseListener,
    OnCompleteListener<Any>, OnSuccessListener<Any>, ConsentInfoUpdateSuccessListener, OnUserEarnedRewardListener,
    FunctionWithThrowable<Any, Any>, GuardedAction<Any?>, ResultCallback<Any>, Deferred.DeferredHandler<Any>,
    Continuation<Any, Any>, SuccessContinuation<Any, Any>, RequestFunction<RequestRecord, HttpResponse>,
    SuccessCallback, ActivationBarrierCallback {

    /**
     * The kind picks which task continuation runs. Kinds other than 19, 20 and 21 go to
     * FirebaseRemoteConfig.
     */
    override fun then(task: Task<Any>): Any {
        // Any kind other than these three, including one meant for a different interface method,
        // goes to the else branch and is cast to Task, so a target of another type throws
        // ClassCastException there instead of being skipped.
        return when (kind) {
            19 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            20 -> Utils.b(target as CountDownLatch, task)
            21 -> Transaction.a(target as Transaction, task)
            else -> FirebaseRemoteConfig.d(target as Task<*>, task)
        }
    }

    /**
     * This overload ignores kind. Every instance used as a SuccessContinuation goes to
     * ConfigFetchHandler.b, with target cast to FetchResponse and the argument cast to
     * ConfigContainer.
     */
    override fun then(rawConfig: Any): Task<Any> =
        ConfigFetchHandler.b(
            target as ConfigFetchHandler.FetchResponse,
            rawConfig as ConfigContainer
        )

    /**
     * The result is handed to the main thread, so the wrapped callback never runs on the caller's
     * thread.
     */
    override fun onSuccess(result: CallbackResult) {
        // A new main-looper Handler is built on each call, so no stored state is needed. The
        // posted runnable runs on a later loop turn, after onSuccess has already returned.
        Handler(Looper.getMainLooper()).post(
            SwitchingRunnable(20, target as SuccessCallback, result)
        )
    }

    /**
     * Each failure is turned into a status code, not thrown: failing to connect or resolve the
     * host gives 500, and failing to encode or write the body gives 400. In every such case the
     * delay is 0. Exceptions raised after the body is sent are not caught here.
     */
    override fun send(request: RequestRecord): HttpResponse {
        // The backend supplies both the read timeout and the encoder used below.
        val backend = target as CctTransportBackend
        val tag = "TRuntime." + "CctTransportBackend"
        // Level 4 is INFO, so the request URL is only logged when INFO logging is enabled for this
        // tag.
        val loggable = Log.isLoggable(tag, 4)
        // request.address must be a URL, and request.extra, read below, must be a nullable String.
        // Any other type throws ClassCastException before a connection exists.
        val url = request.address as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url))
        }

        // openConnection only creates the connection object. It sits outside the try block below,
        // so an IOException here reaches the caller instead of becoming a 500.
        val httpURLConnection = url.openConnection() as HttpURLConnection
        // Connecting may take up to 30 s. The read timeout comes from the backend instead.
        httpURLConnection.connectTimeout = 30000
        // The backend's value is applied as-is. Under HttpURLConnection's rules, a value of 0
        // would mean no read timeout.
        httpURLConnection.readTimeout = backend.readTimeout
        httpURLConnection.doOutput = true
        // Redirects are not followed automatically. A 301, 302 or 307 is handed back with its
        // Location URL so the caller can decide whether to resend.
        httpURLConnection.instanceFollowRedirects = false
        httpURLConnection.requestMethod = "POST"
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // These headers declare a gzip-compressed JSON body, which the write path produces. They
        // also accept a gzip reply, which the read path handles by checking Content-Encoding.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        val str = request.extra as String?
        if (str != null) {
            // The API key header is set only when extra is non-null.
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str)
        }
        try {
            // Getting the output stream is what actually connects. A ConnectException or
            // UnknownHostException raised here is therefore caught below and mapped to 500.
            val outputStream = httpURLConnection.outputStream
            // The gzip stream must be closed before the raw stream so the gzip trailer is written.
            // On failure the close errors are attached to the first exception as suppressed, so
            // the original cause is kept.
            try {
                val gZIPOutputStream = GZIPOutputStream(outputStream)
                try {
                    // request.payload must be a LogRequest. An EncodingException from encode
                    // leaves through the catch clauses below as a 400.
                    backend.encoder.encode(
                        request.payload as LogRequest,
                        BufferedWriter(OutputStreamWriter(gZIPOutputStream))
                    )
                } catch (e4: Throwable) {
                    try {
                        gZIPOutputStream.close()
                    } catch (e5: Throwable) {
                        e4.addSuppressed(e5)
                    }
                    throw e4
                }
                gZIPOutputStream.close()
            } catch (e10: Throwable) {
                if (outputStream != null) {
                    try {
                        outputStream.close()
                    } catch (e11: Throwable) {
                        e10.addSuppressed(e11)
                    }
                }
                throw e10
            }
            outputStream?.close()
        } catch (e6: ConnectException) {
            // This clause and the next must come before the IOException clause. Both exception
            // types are IOException subclasses, so if they were listed later they would be
            // reported as 400 instead of 500.
            com.bumptech.glide.c_2.v("CctTransportBackend", "Couldn't open connection, returning with 500", e6)
            return HttpResponse(500, null, 0L)
        } catch (e7: UnknownHostException) {
            com.bumptech.glide.c_2.v("CctTransportBackend", "Couldn't open connection, returning with 500", e7)
            return HttpResponse(500, null, 0L)
        } catch (e8: EncodingException) {
            com.bumptech.glide.c_2.v("CctTransportBackend", "Couldn't encode request, returning with 400", e8)
            return HttpResponse(400, null, 0L)
        } catch (e9: IOException) {
            // Any other IOException while writing the body also becomes a 400, even though the
            // logged message speaks of encoding.
            com.bumptech.glide.c_2.v("CctTransportBackend", "Couldn't encode request, returning with 400", e9)
            return HttpResponse(400, null, 0L)
        }

        // Reading the status code is what completes the request, so it must come after the body
        // streams are closed.
        val responseCode = httpURLConnection.responseCode
        val tag2 = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(tag2, 4)) {
            Log.i(tag2, String.format("Status Code: %d", responseCode))
        }
        com.bumptech.glide.c_2.u(
            "CctTransportBackend",
            "Content-Type: %s",
            httpURLConnection.getHeaderField("Content-Type")
        )
        com.bumptech.glide.c_2.u(
            "CctTransportBackend",
            "Content-Encoding: %s",
            httpURLConnection.getHeaderField("Content-Encoding")
        )

        // Only these three codes carry the Location URL back. A 303 or 308 falls through to the
        // next branch and returns with no URL.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = httpURLConnection.getHeaderField("Location")
            return HttpResponse(responseCode, URL(headerField), 0L)
        }

        // Any other non-200 status is returned with no body read and a delay of 0.
        if (responseCode != 200) {
            return HttpResponse(responseCode, null, 0L)
        }
        // The body is read only for a 200. getInputStream throws for error statuses, so the
        // non-200 return has to come first.
        val inputStream = httpURLConnection.inputStream
        val response = try {
            (if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }).use { gZIPInputStream ->
                val decode = LogResponse.parse(BufferedReader(InputStreamReader(gZIPInputStream)))
                HttpResponse(responseCode, null, decode.delay)
            }
        } catch (th: Throwable) {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (th2: Throwable) {
                    th.addSuppressed(th2)
                }
            }
            throw th
        }
        inputStream?.close()
        return response
    }

    /**
     * Kinds other than 24 and 11 are treated as a usage-stats lookup.
     */
    override fun apply(obj: Any): Any =
        when (kind) {
            // obj is cast to the argument type each helper needs. An instance built for one kind
            // must therefore only ever be applied to that kind's argument type.
            24 -> EventGDTLogger.a(target as EventGDTLogger, obj as SessionEvent)
            11 -> u_2.a(target as u_2, obj as LocationManager)
            else -> J2.c(target as k2_2, obj as UsageStatsManager)
        }

    /**
     * The string returned here is only a label that the future uses in its toString output.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? {
        // Registering the handler is the only work done here. The completer and the deferred both
        // go to CompletionBridge, so the future's outcome is decided there, not in this method.
        val deferred: Job = target as AsyncValue
        deferred.addCompletionHandler(CompletionBridge(1, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    override fun onResult(result: Any) {
        // The result must be a Boolean. Any other value throws ClassCastException before
        // VpnRequestActivity.g runs.
        val isActive = result as Boolean
        VpnRequestActivity.g(target as VpnRequestActivity, isActive)
    }

    override fun c() {
        // Ignores kind: every instance used as a pager items callback forwards its target here.
        PagerIndicatorView.a(target as PagerIndicatorView)
    }

    override fun execute(): Any? {
        val target_ = target
        // Kind picks one of four SQLite jobs, each with its own target type. Kind 12 expects an
        // Uploader, 13 and 14 an EventStore, and any other kind a WorkInitializer. The return
        // value is null, a ClientMetrics, or the deleted row count.
        when (kind) {
            // Clearing the drop counters and stamping the last upload time share one transaction,
            // so a failure leaves both as they were.
            12 -> {
                // The store is reached through the Uploader, so the stamp uses the store's own
                // clock.
                val eventStore = (target_ as Uploader).eventStore as EventStore
                val database = eventStore.getDatabase()
                database.beginTransaction()
                try {
                    // The delete has no WHERE clause, so every drop row is removed, whatever its
                    // log source or reason.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The clock time is concatenated into the SQL text as a number. The update has
                    // no WHERE clause, so every row of global_log_event_state gets the same stamp.
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            // The drop rows are read inside a transaction and folded into the metrics by the row
            // function. An empty table still yields metrics built from the empty builder.
            13 -> {
                val eventStore = target_ as EventStore
                val defaultCount = ClientMetrics.defaultCount
                // The builder's fields are reset before the query. Both map and builder are then
                // handed to SwitchingFunction kind 4, which decides how each row is added.
                val builder = MetricsBuilder(11, false)
                builder.timeWindow = null
                builder.entries = ArrayList<Any>()
                builder.summary = null
                builder.namespace = ""
                val map = HashMap<Any, Any>()
                val database = eventStore.getDatabase()
                database.beginTransaction()
                val metrics = try {
                    // The cursor result is cast to ClientMetrics. The transaction is marked
                    // successful only if the query, the row function and the cast all succeed.
                    val dropped = EventStore.withCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        SwitchingFunction(eventStore, map, builder, 4)
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                    dropped
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
            // Example: if the clock reads 10,000 and maxEventAge is 3,000, then events stamped
            // before 7,000 are counted per transport as MESSAGE_TOO_OLD and then deleted. Both
            // steps run in one transaction, so either the counts and the delete both happen or
            // neither does.
            14 -> {
                val eventStore = target_ as EventStore
                // If the clock reads less than maxEventAge, the threshold is negative, so no event
                // with a non-negative timestamp is counted or deleted.
                val threshold = eventStore.clock.getTime() - eventStore.config.maxEventAge
                val database = eventStore.getDatabase()
                database.beginTransaction()
                try {
                    // rawQuery and delete both take string arguments. The threshold is therefore
                    // turned into text once and shared by both statements.
                    val args = arrayOf(threshold.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        // Each row holds one transport name and its count of old events. Three
                        // transports with old events therefore mean three recordDropped calls.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            eventStore.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The delete reuses the same threshold argument as the count. This way the
                    // rows counted are exactly the rows removed, and the deleted row count is
                    // returned.
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    // Returning from inside try still runs finally. endTransaction then commits,
                    // because setTransactionSuccessful has already been called.
                    return deleted
                } finally {
                    database.endTransaction()
                }
            }
            else -> {
                // The WorkInitializer supplies both the store to read and the scheduler that
                // receives each context found.
                val initializer = target_ as WorkInitializer
                val database = (initializer.eventStore as EventStore).getDatabase()
                database.beginTransaction()
                val list = try {
                    // The join keeps only contexts that have at least one stored event. "distinct"
                    // stops a context appearing once per event.
                    val cursor = database.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    )
                    val contexts = try {
                        val contexts = ArrayList<Any>()
                        while (cursor.moveToNext()) {
                            // Each context is built field by field: the name from backend_name,
                            // extra from the stored priority code, and payload from the extras
                            // column.
                            val builder: RequestRecord = TransportContext.builder()
                            builder.setName(cursor.getString(1))
                            // How an unknown stored code is handled is decided by
                            // PriorityCodes.fromCode.
                            builder.extra = PriorityCodes.fromCode(cursor.getInt(2))
                            val extras = cursor.getString(3)
                            // A null extras column stays null. Any other value is Base64-decoded
                            // with the default flags.
                            builder.payload = if (extras == null) null else Base64.decode(extras, 0)
                            contexts.add(builder.build())
                        }
                        contexts
                    } finally {
                        cursor.close()
                    }
                    database.setTransactionSuccessful()
                    contexts
                } finally {
                    database.endTransaction()
                }
                // Scheduling happens only after the transaction has ended, so no scheduler work
                // runs while the database is locked.
                for (transportContext in list) {
                    // Every context found gets the same arguments, 1 and false, whatever its
                    // priority.
                    initializer.scheduler.schedule(transportContext as TransportContext, 1, false)
                }
                return null
            }
        }
    }

    override fun handle(provider: Provider<Any>) {
        when (kind) {
            // Kind 17 goes to the native-component proxy. Every other kind casts target to
            // CrashlyticsRemoteConfigListener.
            17 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
        }
    }


    override fun onWaitFinished() {
        h6.a(target as h6)
    }

    // Branch of SwitchingCallback.onSuccess(Any) for kind 25 (Vungle AppSetId):
    fun onSuccessKind25(result: Any) {
        // Only kind 25 does anything. With any other kind, the method returns without touching
        // target or result.
        when (kind) {
            25 -> com.vungle.ads.internal.platform.a_2.a(
                target as com.vungle.ads.internal.platform.a_2,
                result as AppSetIdInfo
            )
        }
    }
}
