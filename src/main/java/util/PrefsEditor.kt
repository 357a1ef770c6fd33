/*
 * A long write to SharedPreferences that tolerates null, callable from Java as a static method and
 * from Kotlin as an extension on a nullable receiver.
 */
package util

import android.content.SharedPreferences

/** Writes one long into the given preferences; nothing happens while they are null. */
object PrefsEditor {
    @JvmStatic
    fun putLong(prefs: SharedPreferences?, key: String, value: Long) {
        // apply updates memory at once and writes to disk in the background.
        prefs?.edit()?.putLong(key, value)?.apply()
    }
}

fun SharedPreferences?.saveLong(key: String, value: Long) = PrefsEditor.putLong(this, key, value)
