/*
 * After a 50 ms delay, shows an activity dialog answered by a kind-0 ServerSelectCallback; nothing
 * happens once the fragment has no activity.
 */
package app.serverlist

import app.connect.ServerModel
import dialogs.DialogUtils
import kotlinx.coroutines.delay

suspend fun GroupedServersFragment.premiumPrompt( server: ServerModel) {
    delay(50)
    activity
        ?.let {
            DialogUtils.showActivityDialog(
                it,
                ServerSelectCallback(this, server)
            )
        }
}
