package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db

import H0.N_2
import H0.l_2
import U4.ServerDao
import U4.ServerDaoImpl
import U4.VPNDatabaseOpenDelegate
import kotlin.reflect.KClass

class VPNDatabase_Impl : VPNDatabase() {
    /**
     * Built on first use and then reused, so every serverDao() call gets the same instance.
     */
    val serverDaoLazy = lazy { ServerDaoImpl(this) }

    override fun serverDao(): ServerDao = serverDaoLazy.value

    override fun e(): l_2 {
        val shadowTablesMap = mutableMapOf<String, MutableSet<String>>()
        val viewTables = mutableMapOf<String, Set<String>>()
        // Only the "servers_list" table is tracked; no shadow tables or views are registered.
        return l_2(this, shadowTablesMap, viewTables, "servers_list")
    }

    /**
     * No auto-migrations are provided, so the spec map is ignored and an empty list returned.
     */
    override fun d(autoMigrationSpecs: LinkedHashMap<KClass<*>, Any>): MutableList<*> {
        return mutableListOf<Any>()
    }

    override fun l(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val result = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // ServerDao is registered with no type converters.
        result[ServerDao::class] = emptyList()
        return result
    }

    override fun f(): N_2 {
        return VPNDatabaseOpenDelegate(this)
    }

    override fun k(): Set<String> {
        return mutableSetOf<String>()
    }
}
