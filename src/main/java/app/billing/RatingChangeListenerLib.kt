/*
 * Holds a type tag and two captured values and implements several single-method interfaces, so one
 * instance can stand in for any of them. Each method casts first and second to what its branch
 * expects and picks the branch from type. A type paired with the wrong values throws
 * ClassCastException, so whoever creates an instance must match each tag with the right objects.
 * The apply and execute methods work on the event store's SQLite tables: they drop events that hit
 * the retry limit, load a batch of events with their metadata, delete events by id or record
 * invalid-payload drops. The other methods only forward the captured pair and their argument to
 * static helpers.
 */
package app.billing

import transport.Event
import transport.EventBuilder
import transport.TransportContext
import animation.CancellableAnimation
import app.binding.ConnectionReportBinding
import app.binding.ContainerBinding
import android.database.sqlite.SQLiteDatabase
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.z0_2
import eventstore.EventMetadata
import eventstore.EventStore
import eventstore.StoreFunction
import eventstore.StoredEvent
import billingapi.BillingResponse
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connection_report_fragment.ConnectionReportFragment
import com.yandex.div.core.expression.local.ExpressionsRuntimeProvider
import com.yandex.div.core.view2.errors.ErrorCollector
import com.yandex.div.evaluable.StoredValueProvider
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView
import navigation.NavigationUtils as ViewFinder
import prefs.AppPreferences as PreferenceStore
import priorities.Priority
import purchases.BillingResponseListener
import reporting.DropReason
import signals.CancelListener
import sync.CriticalSection
import textwatch.PinChangeListener
import upload.Uploader
import java.util.Date

// Library-internal members of the R8-merged app.billing.RatingChangeListener (DataTransport SQLite event
// store functions and uploader actions, DivKit stored values, Firestore TransactionRunner and Remote
// Config fetch continuations, appcompat animation cancel), moved here unchanged. Left out of the build:
// library code the real libraries run.
class RatingChangeListenerLib(
    public val type: Int,
    public val first: Any?,
    public val second: Any?
) : CancelListener, CriticalSection, StoreFunction, OnCompleteListener<Any?>, Continuation<Any?, Any?>,
    PinChangeListener, StoredValueProvider, BillingResponseListener, TabTitlesLayoutView.OnScrollChangedListener {

    override fun apply(input: Any?): Any? {
        return when (type) {
            // Type 4 takes the SQL statement in second and runs it first. It then counts, per
            // transport name, the events that reached 16 attempts, records those counts as dropped
            // with MAX_RETRIES_REACHED and deletes the events. The counting has to happen before
            // the DELETE at the end, or the dropped counts would be lost.
            4 -> {
                val database = input as SQLiteDatabase
                val store = first as EventStore
                // The caller-supplied statement runs before the count, so the count already sees
                // its effects.
                database.compileStatement(second as String).execute()
                // The query gives one row per transport. For example, three events at 16 or more
                // attempts for transport A give the row (3, A), and 3 drops are recorded for A.
                val cursor = database.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                    null
                )
                // The finally closes the cursor even when recording a drop throws.
                try {
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        store.recordDroppedEvents(count.toLong(), DropReason.MAX_RETRIES_REACHED, transportName)
                    }
                } finally {
                    cursor.close()
                }
                // Uses the same num_attempts >= 16 condition as the count, so the rows removed are
                // the ones just recorded as dropped.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                null
            }
            else -> {
                // Any other type takes the TransportContext in second. It loads up to batchSize
                // events of that context's priority, tops the batch up from the other priorities,
                // and then attaches each event's metadata rows.
                val database = input as SQLiteDatabase
                val store = first as EventStore
                val config = store.config
                val batchSize = config.batchSize
                val transportContext = second as TransportContext
                val events = store.loadEvents(database, transportContext, batchSize)
                // Fill the remaining batch with events of the other priorities.
                for (priority in Priority.values()) {
                    if (priority != transportContext.priority) {
                        // The remaining room is recomputed from the current size on each pass. For
                        // example, with batchSize 100 and 70 events loaded, the next priority is
                        // asked for at most 30, and the loop stops once nothing is left.
                        val remaining = config.batchSize - events.size
                        if (remaining <= 0) {
                            break
                        }
                        // The list returned by the first loadEvents is extended in place, so the
                        // events stay in load order with the context's own priority first.
                        events.addAll(store.loadEvents(database, transportContext.withPriority(priority), remaining))
                    }
                }
                val metadataByEvent = HashMap<Long, MutableSet<EventMetadata>>()
                // Builds the id list with commas only between entries, so ids 5 and 9 give
                // "event_id IN (5,9)".
                val selection = StringBuilder("event_id IN (")
                for (index in 0 until events.size) {
                    selection.append(events[index].id)
                    if (index < events.size - 1) {
                        selection.append(',')
                    }
                }
                selection.append(')')
                // Reads only the name and value columns of the metadata rows that belong to the
                // loaded events.
                val cursor = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    selection.toString(), null, null, null, null
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        // Groups the metadata rows by event id, creating the set the first time an
                        // id is seen.
                        var metadataSet = metadataByEvent[eventId]
                        if (metadataSet == null) {
                            metadataSet = HashSet()
                            metadataByEvent[eventId] = metadataSet
                        }
                        metadataSet.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }
                // A list iterator lets each event be replaced at its own position, which keeps the
                // batch order.
                val iterator = events.listIterator()
                while (iterator.hasNext()) {
                    val storedEvent = iterator.next()
                    // Events with no metadata rows are left as loaded.
                    if (!metadataByEvent.containsKey(storedEvent.id)) {
                        continue
                    }
                    // Rebuilds the event with every metadata pair added and stores it under the
                    // same id and transport context.
                    val builder: EventBuilder = storedEvent.event.toBuilder()
                    val eventId = storedEvent.id
                    for (metadata in metadataByEvent[eventId]!!) {
                        builder.addMetadata(metadata.name, metadata.value)
                    }
                    val event: Event = builder.build()
                    iterator.set(StoredEvent(eventId, storedEvent.transportContext, event))
                }
                events
            }
        }
    }

    /**
     * Forwards the captured provider and collector together with the requested name; type is not
     * consulted here.
     */
    override fun b(name: String): Any? {
        return ExpressionsRuntimeProvider.a(first as ExpressionsRuntimeProvider, second as ErrorCollector, name)
    }

    override fun execute(): Any? {
        when (type) {
            // Type 2 takes the ids of the events to delete in second. An empty iterable skips the
            // statement, so no DELETE runs without ids.
            2 -> {
                val store = (first as Uploader).eventStore as EventStore
                val ids = second as Iterable<*>
                if (ids.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                    store.getDatabase().compileStatement(statement).execute()
                }
                return null
            }
            else -> {
                // Any other type takes a map in second from transport name to a count of events
                // dropped for an invalid payload. Each entry is recorded separately, so {A=2, B=1}
                // records 2 drops for A and 1 for B.
                val uploader = first as Uploader
                @Suppress("UNCHECKED_CAST")
                for (entry in (second as HashMap<String, Int>).entries) {
                    // The Int count is widened to the Long that recordDroppedEvents takes.
                    val count = entry.value.toLong()
                    val reason = DropReason.INVALID_PAYLOD
                    val transportName = entry.key
                    (uploader.metricsStore as EventStore).recordDroppedEvents(count, reason, transportName)
                }
                return null
            }
        }
    }

    /**
     * Cancels the captured animation first and then runs second; type is ignored.
     */
    override fun onCancel() {
        (first as CancellableAnimation).cancel()
        (second as z0_2).run()
    }

    /**
     * Type 6 passes second as a Task and every other type passes it as a Transaction, each
     * together with the finished task.
     */
    override fun onComplete(task: Task<Any?>) {
        when (type) {
            6 -> TransactionRunner.c(first as TransactionRunner, second as Task<*>, task)
            else -> TransactionRunner.a(first as TransactionRunner, second as Transaction, task)
        }
    }

    /**
     * Type 8 passes second as a Date, type 9 as a HashMap and every other type as a Task. The
     * helper's return value becomes the continuation's result.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (type) {
            8 -> ConfigFetchHandler.c(first as ConfigFetchHandler, second as Date, task)
            9 -> ConfigFetchHandler.d(first as ConfigFetchHandler, second as HashMap<*, *>, task)
            else -> ConfigRealtimeHttpClient.a(first as ConfigRealtimeHttpClient, second as Task<*>, task)
        }
    }
}
