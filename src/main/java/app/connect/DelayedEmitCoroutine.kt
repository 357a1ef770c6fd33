/*
 * Waits 150 ms, then emits the server currently saved in preferences.
 */
package app.connect

import prefs.AppPreferences
import kotlinx.coroutines.delay

class DelayedEmitCoroutine(private val owner: ConnectViewModel) {
    suspend fun run() {
        delay(150L)
        owner.emit(SelectedServer(AppPreferences.selectedServerModel()))
    }
}
