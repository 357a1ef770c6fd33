/*
 * Gives the activity's destruction a suspend extension on CoroutineScope to launch; its empty body
 * returns at once.
 */
package activitysupport

import kotlinx.coroutines.CoroutineScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity

/**
 * The job VPNActivity runs for non-premium users as it is destroyed, started at once before the
 * activity's scope is cancelled. It has no body, so it does nothing.
 */
class OnDestroyTask(val activity: VPNActivity) {
    suspend fun CoroutineScope.invokeSuspend() {
    }
}
