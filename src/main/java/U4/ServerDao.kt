/*
 * Declares the suspend operations over stored server rows, keyed by an Int id, so every call must
 * run inside a coroutine.
 */
package U4

import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity

/** Room DAO of the servers_list table (implemented by servers.ServerDaoImpl). */
interface ServerDao {
    suspend fun getServerById(id: Int): ServerEntity?
    suspend fun insertServerMain(server: ServerEntity): Long
    suspend fun updateServerMain(server: ServerEntity): Int
    suspend fun getServers(): List<ServerEntity>
    suspend fun deleteServerById(id: Int)
}
