// Stand-in for strongSwan for Android's org.strongswan.android.utils.StrongSwanNativeUtils: the
// native library is not loaded here (the stand-in engine builds no tunnel).
package org.strongswan.android.utils

object StrongSwanNativeUtils {
    @Volatile
    var loaded = false
        private set

    @JvmStatic
    fun loadLibrary() {
        loaded = true
    }
}
