/*
 * Suspends for five seconds without blocking, then switches to the main dispatcher to run
 * russianLocaleCheck, which reports the result and dismisses the dialog.
 */
package app.dialogs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedLaunchContinuation(
    private val onResult: (Boolean) -> Unit,
    private val dialog: ActivityDialog
) {
    suspend fun run() {
        delay(5000)
        withContext(Dispatchers.Main) {
            russianLocaleCheck(onResult, dialog)
        }
    }
}
