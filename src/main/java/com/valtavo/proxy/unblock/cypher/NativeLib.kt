/*
 * Loads the cypher native library and exposes seven string getters implemented in it; loadLibrary
 * must run first, and since it swallows load failures, a later getter call can throw
 * UnsatisfiedLinkError.
 */
package com.valtavo.proxy.unblock.cypher

import androidx.annotation.Keep

@Keep
object NativeLib {

    fun loadLibrary() {
        try {
            System.loadLibrary("cypher")
        } catch (_: Exception) {
        } catch (_: UnsatisfiedLinkError) {
        }
    }

    external fun getPrimaryServersUrl(): String

    external fun getBackupServersUrl(): String

    external fun getFireStoreCollectionPath(): String

    external fun getFireStoreDataKey(): String

    external fun getCypherKey(): String

    external fun getApiKey(): String

    external fun getPurchaseUrl(): String

}
