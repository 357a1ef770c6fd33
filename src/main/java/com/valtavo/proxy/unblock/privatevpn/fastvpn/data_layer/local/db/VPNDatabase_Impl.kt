/*
 * Concrete Room database that registers one table, servers_list, for change tracking and clearing,
 * and hands out one lazily built server DAO. Opening is handed to a separate open delegate built
 * with this instance. No auto-migrations, auto-migration specs or type converters are registered,
 * so the returned collections are all empty.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db

import U4.ServerDao
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import servers.ServerDaoImpl
import servers.VPNDatabaseOpenDelegate
import kotlin.reflect.KClass

class VPNDatabase_Impl : VPNDatabase() {
    /**
     * Built on first access and then reused, so every serverDao() call returns the same DAO
     * instance.
     */
    val serverDaoLazy = lazy { ServerDaoImpl(this) }

    override fun serverDao(): ServerDao = serverDaoLazy.value

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        // Only servers_list is tracked; both maps stay empty because there are no shadow tables or
        // views.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "servers_list")
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf<Migration>()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val result = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // Marks the server DAO as needing no type converters.
        result[ServerDao::class] = emptyList()
        return result
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        return VPNDatabaseOpenDelegate(this)
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    override fun clearAllTables() {
        // The false flag tells Room there are no foreign keys to handle while servers_list is
        // emptied.
        super.performClear(false, "servers_list")
    }

    /** Lets the open delegate start invalidation tracking on each open. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
