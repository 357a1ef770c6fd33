package alretia

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.AppInfo

/** The split-tunnel screen's data: the launchable installed apps. */
data class AlreTiaUiState(val appsList: List<AppInfo>)
