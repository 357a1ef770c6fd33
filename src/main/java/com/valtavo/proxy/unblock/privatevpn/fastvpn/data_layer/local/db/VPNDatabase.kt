package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db

import H0.G_2
import U4.ServerDao

/**
 * Subclasses supply the single DAO accessor; the generated implementation builds it.
 */
abstract class VPNDatabase : G_2() {
    abstract fun serverDao(): ServerDao
}
