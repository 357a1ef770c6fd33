/*
 * Holds a fetch handler, two tasks, a date and a header map. When the continuation runs, it hands
 * all five, plus the finished task, to one static handler method and returns that method's result.
 */
package app.dialogs

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.Date

/**
 * Firebase remote-config internals: the fetch continuation branch of the R8-merged
 * RatingResultCallback, moved here unchanged. Left out of the build (library code, no caller).
 */
class RatingResultCallbackLib : Continuation<Any?, Any?> {
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(handler: ConfigFetchHandler, fetchTask: Task<*>, settingsTask: Task<*>, date: Date, headers: Map<*, *>) {
        first = handler
        second = fetchTask
        third = settingsTask
        fourth = date
        fifth = headers
    }

    /**
     * Passes the stored fetch state, together with the completed task, to the handler.
     */
    override fun then(task: Task<Any?>): Any? {
        // Each slot is typed Any? and cast back on every call; the single constructor fills them
        // with exactly the types these casts expect.
        val date = fourth as Date
        return ConfigFetchHandler.a(
            first as ConfigFetchHandler,
            second as Task<*>,
            third as Task<*>,
            date,
            fifth as Map<String, String>,
            task
        )
    }
}
