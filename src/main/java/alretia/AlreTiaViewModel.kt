/*
 * Turns the installed-app list into states for the split-tunnel screen.
 */
package alretia

import app.ui.FlowUtils
import app.ui.UiState
import app.ui.ViewModel
import apps.AppContextHolder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.AppInfo

/** Lists the installed apps (PackageManager, through AppContextHolder) for the split-tunnel screen. */
class AlreTiaViewModel(val appContextHolder: AppContextHolder) : ViewModel() {

    @Suppress("UNCHECKED_CAST")
    suspend fun loadApps() {
        // Suspends while the flow is collected. Each list it delivers is cast unchecked to AppInfo
        // elements and emitted as a new state.
        FlowUtils.collectFlow(this, appContextHolder.getInstalledApps()) { list ->
            emit(UiState(data = AlreTiaUiState(list as List<AppInfo>)))
        }
    }
}
