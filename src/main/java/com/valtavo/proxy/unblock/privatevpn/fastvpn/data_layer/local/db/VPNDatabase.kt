/*
 * Abstract Room database that exposes the server DAO through an abstract accessor.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db

import androidx.room.RoomDatabase
import U4.ServerDao

abstract class VPNDatabase : RoomDatabase() {
    abstract fun serverDao(): ServerDao
}
