// Left out of the build: kind 2 of app.connection.StatusCollector, moved here unchanged. It is
// DataStore's own internal state unwrapping (androidx.datastore.core's internal State: Data,
// ReadException, Final, UnInitialized), inlined by the shrinker; no job of the app reaches it.
package app.connection

import datastore.Data
import datastore.ReadError
import datastore.Result
import datastore.Unset
import datastore.WriteError
import kotlinx.coroutines.flow.FlowCollector

/**
 * target must be a FlowCollector and value a Result, or the casts throw ClassCastException. On
 * Data, the call suspends until the collector has handled the emitted value.
 */
private suspend fun statusCollectorKind2(target: Any, value: Any?) {
    // The subject is the constant 2, so the single branch always runs.
    when (2) {
            // Only Data is passed downstream; read and write errors are rethrown into the
            // collecting coroutine, so the downstream collector never sees a failure value.
            2 -> when (val result = value as Result<*>) {
                is Data -> (target as FlowCollector<Any?>).emit(result.value)
                is ReadError -> throw result.throwable
                is WriteError -> throw result.throwable

                is Unset -> throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            }

    }
}
