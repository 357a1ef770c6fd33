/*
 * Waits 50 ms, then opens the server dialog with a ServerSelectionCallback for this fragment and
 * server, but only if the fragment still has an activity.
 */
package app.serverlist

import dialogs.DialogUtils
import kotlinx.coroutines.delay
import model.ServerModel

class DelayedAdLaunchCoroutine(
    private val fragment: ServerListFragment,
    private val server: ServerModel
) {
    suspend fun run() {
        delay(50)
        val activity = fragment.getActivity() ?: return
        DialogUtils.showServerDialog(activity, ServerSelectionCallback(fragment, server))
    }
}
