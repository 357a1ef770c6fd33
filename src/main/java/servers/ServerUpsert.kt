/*
 * Writes one ServerEntity into servers_list through the connection Room supplies, choosing an
 * update or an insert-or-replace statement by kind. The DAO's updateWriter or insertWriter binds
 * the column values, and the statement is then stepped and closed. The outcome is read back from
 * SQLite's change count on the same connection, which reflects the most recent statement run
 * there.
 */
package servers

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity

// kind 0 updates the stored row and returns the changed row count; any other kind inserts or replaces it and returns the new row id
class ServerUpsert(val dao: ServerDaoImpl, val entity: ServerEntity?, val kind: Int) : Function1<SQLiteConnection, Any> {

    override fun invoke(connection: SQLiteConnection): Any {
        return when (kind) {
            0 -> {
                val writer = dao.updateWriter
                // A null entity skips the database entirely and reports 0 rows changed.
                val result = entity?.let { valueObject ->
                    val statement = connection.prepare(
                        "UPDATE OR ABORT `servers_list` SET " +
                            "`id` = ?,`countryName` = ?,`city_name` = ?,`flag` = ?,`time_zone` = ?,`lat` = ?,`lng` = ?,`ip_address` = ?," +
                            "`protocol` = ?,`server_content` = ?,`type` = ?,`user_name` = ?,`password` = ?,`server_type` = ?,`ping` = ?," +
                            "`domain` = ?,`port` = ?,`encryption_method` = ?,`shadow_socks_countries_list` = ?,`total_users` = ?,`allowed_users` = ?," +
                            "`remote_id` = ?,`server_speed` = ?,`cpu_usage` = ? WHERE `id` = ?"
                    )
                    statement.use {
                        writer.bindServerEntity(statement, valueObject)
                        statement.step()
                    }
                    // UPDATE OR ABORT changes 0 rows when no stored id matches and 1 when one
                    // does, since id is the primary key.
                    getTotalChangedRows(connection)
                } ?: 0
                result
            }

            else -> {
                val writer = dao.insertWriter
                val result = entity?.let { valueObject ->
                    val insertStatement = connection.prepare(
                        "INSERT OR REPLACE INTO `servers_list` (" +
                            "`id`,`countryName`,`city_name`,`flag`,`time_zone`,`lat`,`lng`,`ip_address`,`protocol`,`server_content`," +
                            "`type`,`user_name`,`password`,`server_type`,`ping`,`domain`,`port`,`encryption_method`," +
                            "`shadow_socks_countries_list`,`total_users`,`allowed_users`,`remote_id`,`server_speed`,`cpu_usage`" +
                            ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                    )
                    insertStatement.use {
                        writer.bindServerEntity(insertStatement, valueObject)
                        insertStatement.step()
                    }
                    // A replaced row still counts as a change. For an entity with id 7 the result
                    // is 7, because last_insert_rowid equals an INTEGER PRIMARY KEY id.
                    if (getTotalChangedRows(connection) != 0) {
                        val rowIdStatement = connection.prepare("SELECT last_insert_rowid()")
                        // return@let leaves only the let block and hands the row id out as result.
                        return@let rowIdStatement.use {
                            rowIdStatement.step()
                            rowIdStatement.getLong(0)
                        }
                    }
                    return@let -1L
                } ?: -1L
                result
            }
        }
    }
}
