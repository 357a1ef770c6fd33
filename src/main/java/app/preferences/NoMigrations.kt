/*
 * Always yields an empty migration list whatever context it receives, so a store built with it
 * runs no data migrations.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

object NoMigrations : (Context) -> List<DataMigration<Preferences>> {

    override fun invoke(context: Context): List<DataMigration<Preferences>> {
        return emptyList()
    }
}
