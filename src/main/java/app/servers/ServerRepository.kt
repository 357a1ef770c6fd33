/*
 * Wraps the database's server DAO in suspend calls and turns raw DAO results into booleans for
 * callers.
 */
package app.servers

import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.VPNDatabase
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity

class ServerRepository(vpnDB: VPNDatabase) {

    private val serverDao = vpnDB.serverDao()

    suspend fun hasServerWithId(serverId: Int): Boolean =
        serverDao.getServerById(serverId) != null

    /**
     * Insert counts as successful unless the DAO returns -1.
     */
    suspend fun insertServer(server: ServerEntity): Boolean =
        serverDao.insertServerMain(server) != -1L

    /**
     * Update counts as successful when at least one row changed.
     */
    suspend fun updateServer(server: ServerEntity): Boolean =
        serverDao.updateServerMain(server) > 0

    /** Every stored server row. */
    suspend fun getServers(): List<ServerEntity> = serverDao.getServers()

    suspend fun deleteServerById(id: Int) = serverDao.deleteServerById(id)
}
