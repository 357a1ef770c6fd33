/*
 * Tells Room how to create, drop and check the single servers_list table for schema version 11.
 * Room calls createAllTables on a fresh database, onOpen once a connection is ready, and
 * onValidateSchema to compare the live table with the layout this class expects. A mismatch makes
 * the returned result invalid, with a message listing both layouts. The master table row ties the
 * stored database to the first identity hash passed to the constructor.
 */
package servers

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.VPNDatabase_Impl

/**
 * The first hash is the same string that createAllTables stores in room_master_table.
 */
class VPNDatabaseOpenDelegate(val database: VPNDatabase_Impl) : RoomOpenDelegate(11, "10f617bf5d142533b1bc9123e9142c33", "da9c2e720a070531f365459ce5c8c038") {

    override fun createAllTables(connection: SQLiteConnection) {
        // Only total_users, allowed_users and remote_id may be NULL, matching the isNull checks in
        // ServerByIdQuery, and id alone forms the primary key.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `servers_list` (`id` INTEGER NOT NULL, `countryName` TEXT NOT NULL, " +
                "`city_name` TEXT NOT NULL, `flag` TEXT NOT NULL, `time_zone` TEXT NOT NULL, `lat` TEXT NOT NULL, " +
                "`lng` TEXT NOT NULL, `ip_address` TEXT NOT NULL, `protocol` TEXT NOT NULL, `server_content` TEXT NOT NULL, " +
                "`type` TEXT NOT NULL, `user_name` TEXT NOT NULL, `password` TEXT NOT NULL, `server_type` TEXT NOT NULL, " +
                "`ping` INTEGER NOT NULL, `domain` TEXT NOT NULL, `port` TEXT NOT NULL, `encryption_method` TEXT NOT NULL, " +
                "`shadow_socks_countries_list` TEXT NOT NULL, `total_users` INTEGER, `allowed_users` INTEGER, `remote_id` TEXT, " +
                "`server_speed` REAL NOT NULL, `cpu_usage` REAL NOT NULL, PRIMARY KEY(`id`))"
        )
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps one master row with id 42, so running creation again overwrites
        // the hash rather than duplicating it.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10f617bf5d142533b1bc9123e9142c33')")
    }

    /**
     * Only servers_list is dropped, and room_master_table is left in place.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `servers_list`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // Starts Room's change tracking on this connection so that observers of servers_list learn
        // about writes.
        this.database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
        // Removes Room's FTS sync triggers after a migration, although this schema declares no FTS
        // tables.
        dropFtsSyncTriggers(connection)
    }

    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each Column gives the name, type, not-null flag, primary key position, default value and
        // origin. id has position 1 and every other column 0, and nullability mirrors the CREATE
        // TABLE text.
        val columns = linkedMapOf(
            "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
            "countryName" to TableInfo.Column("countryName", "TEXT", true, 0, null, 1),
            "city_name" to TableInfo.Column("city_name", "TEXT", true, 0, null, 1),
            "flag" to TableInfo.Column("flag", "TEXT", true, 0, null, 1),
            "time_zone" to TableInfo.Column("time_zone", "TEXT", true, 0, null, 1),
            "lat" to TableInfo.Column("lat", "TEXT", true, 0, null, 1),
            "lng" to TableInfo.Column("lng", "TEXT", true, 0, null, 1),
            "ip_address" to TableInfo.Column("ip_address", "TEXT", true, 0, null, 1),
            "protocol" to TableInfo.Column("protocol", "TEXT", true, 0, null, 1),
            "server_content" to TableInfo.Column("server_content", "TEXT", true, 0, null, 1),
            "type" to TableInfo.Column("type", "TEXT", true, 0, null, 1),
            "user_name" to TableInfo.Column("user_name", "TEXT", true, 0, null, 1),
            "password" to TableInfo.Column("password", "TEXT", true, 0, null, 1),
            "server_type" to TableInfo.Column("server_type", "TEXT", true, 0, null, 1),
            "ping" to TableInfo.Column("ping", "INTEGER", true, 0, null, 1),
            "domain" to TableInfo.Column("domain", "TEXT", true, 0, null, 1),
            "port" to TableInfo.Column("port", "TEXT", true, 0, null, 1),
            "encryption_method" to TableInfo.Column("encryption_method", "TEXT", true, 0, null, 1),
            "shadow_socks_countries_list" to TableInfo.Column("shadow_socks_countries_list", "TEXT", true, 0, null, 1),
            "total_users" to TableInfo.Column("total_users", "INTEGER", false, 0, null, 1),
            "allowed_users" to TableInfo.Column("allowed_users", "INTEGER", false, 0, null, 1),
            "remote_id" to TableInfo.Column("remote_id", "TEXT", false, 0, null, 1),
            "server_speed" to TableInfo.Column("server_speed", "REAL", true, 0, null, 1),
            "cpu_usage" to TableInfo.Column("cpu_usage", "REAL", true, 0, null, 1)
        )
        // The two empty sets mean the expected table has no foreign keys and no indices.
        val expected = TableInfo("servers_list", columns, linkedSetOf(), linkedSetOf())
        val existing = TableInfo.read(connection, "servers_list")
        return if (expected.equals(existing)) {
            RoomOpenDelegate.ValidationResult(true, null)
        } else {
            // Both layouts are printed in full so that the mismatching column can be found from
            // the message.
            RoomOpenDelegate.ValidationResult(false, "servers_list(com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity).\n Expected:\n" + expected + "\n Found:\n" + existing)
        }
    }
}
