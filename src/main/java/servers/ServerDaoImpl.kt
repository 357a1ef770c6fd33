/*
 * Room DAO for servers_list in which each method wraps a per-call SQL action in performSuspending.
 * Lookups run read-only without a transaction, while insert, update and delete run read-write
 * inside a transaction.
 */
package servers

import U4.ServerDao
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.core.DelegatingAdapter
import app.core.TypedHolder
import app.crash.FunctionAdapter
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity
import converters.Converters

class ServerDaoImpl(val database: RoomDatabase) : ServerDao {
    /**
     * Holds the Gson instance that ServerByIdQuery uses to parse the countries JSON.
     */
    val converters = Converters()
    /**
     * insertWriter binds entity values for ServerUpsert's insert path, and updateWriter binds them
     * for its update path.
     */
    val insertWriter = DelegatingAdapter(this, 22)
    val updateWriter = TypedHolder(this, 22)

    override suspend fun getServerById(id: Int): ServerEntity? =
        performSuspending(database, true, false, ServerByIdQuery(id, this))

    /**
     * Kind 1 takes ServerUpsert's insert-or-replace path, which yields the row id or -1, while
     * kind 0 below yields the changed row count.
     */
    override suspend fun insertServerMain(server: ServerEntity): Long =
        performSuspending(database, false, true, ServerUpsert(this, server, 1)) as Long

    override suspend fun updateServerMain(server: ServerEntity): Int =
        performSuspending(database, false, true, ServerUpsert(this, server, 0)) as Int

    @Suppress("UNCHECKED_CAST")
    override suspend fun getServers(): List<ServerEntity> =
        performSuspending(database, true, false) { FunctionAdapter(this, 6).invoke(it) as List<ServerEntity> }

    override suspend fun deleteServerById(id: Int) =
        performSuspending(database, false, true, ServerDeleteById(id))
}
