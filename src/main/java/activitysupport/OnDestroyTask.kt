package activitysupport

import kotlinx.coroutines.CoroutineScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity

/**
 * The job VPNActivity launches for non-premium users as it is destroyed. The first commit holds
 * no body for it, and VPNActivity cancels its scope right after launching it, so it does nothing.
 */
class OnDestroyTask(val activity: VPNActivity) {
    suspend fun CoroutineScope.invokeSuspend() {
    }
}
