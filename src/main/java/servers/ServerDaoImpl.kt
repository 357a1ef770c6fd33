package servers

import androidx.room.RoomDatabase
import app.core.DelegatingAdapter
import app.core.TypedHolder

class ServerDaoImpl(val database: RoomDatabase) {
    /**
     * Holds the Gson instance that ServerByIdQuery casts and uses to parse the countries JSON.
     */
    val converters = TypedHolder(0.toByte(), 27)
    val insertWriter = DelegatingAdapter(this, 22)
    val updateWriter = TypedHolder(this, 22)
}
