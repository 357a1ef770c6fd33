/*
 * Builds at most one preferences DataStore per delegate instance, using double-checked locking so
 * concurrent first reads share a single store. The store uses the given corruption handler and
 * scope, no migrations, and a file named after name in the application's datastore directory.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/**
 * Creates the preferences store once, on first access, from the application context.
 */
class PreferencesDelegate(
    val name: String,
    val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {

    /**
     * Volatile so a store published inside the lock is seen by threads taking the fast path
     * without locking.
     */
    @Volatile
    var store: DataStore<Preferences>? = null
    val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        return store ?: synchronized(lock) {
            // Checked again under the lock because another thread may have created the store while
            // this one waited.
            if (store == null) {
                val applicationContext = thisRef.applicationContext
                store = PreferenceDataStoreFactory.create(
                    corruptionHandler,
                    NoMigrations(applicationContext),
                    scope,
                    { applicationContext.preferencesDataStoreFile(name) }
                )
            }
            store!!
        }
    }
}
