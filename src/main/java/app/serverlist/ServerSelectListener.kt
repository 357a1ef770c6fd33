/*
 * One callback type for the All tab whose kind routes a value to search, feedback submission,
 * server selection or the location-request dialog. The last branch passes a kind 1 instance as the
 * dialog's submit handler, so the dialog's result comes back into this class.
 */
package app.serverlist

import app.model.ServerModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel
import app.config.AdConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dialogs.DialogUtils

/**
 * The All tab's twin of ServerListEventHandler: kind 0 = search query, 1 = submit a location
 * request, 2 = server click (checks the connection first), 3 = the countries list for the
 * "request a location" dialog.
 */
class ServerSelectListener(
    private val fragment: ServerListFragment,
    private val kind: Int
) : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val query = value as String
                // Search runs only while the search field is open.
                if (AdConfig.isSearchEnabled) {
                    // Each query launches its own IO coroutine, and no earlier search is cancelled
                    // when a new one starts.
                    CoroutineScope(Dispatchers.IO).launch {
                        // The search receives a new empty ArrayList together with the fragment's
                        // allServers as its source.
                        serverSearchCoroutine(query, ArrayList(), fragment.allServers as List<CountryServerModel>, fragment)
                    }
                }
            }
            1 -> fragment.submitFeedback(value as FeedbackModel)
            2 -> {
                val server = value as ServerModel
                val activity = fragment.activity
                // Without an attached activity, the click is dropped.
                if (activity != null) {
                    // Offline clicks show a dialog whose retry selects the same server.
                    if (ViewUtils.isNetworkAvailable(activity)) {
                        fragment.selectServer(server)
                    } else {
                        DialogUtils.showNoInternetDialog(activity, ServerListAction(fragment, server, 1))
                    }
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here and expects a List.
                val countries = value as List<*>
                val activity = fragment.activity
                if (activity != null) {
                    // The final empty lambda is a no-op passed as the dialog's last argument.
                    DialogUtils.showFeedbackDialog(
                        activity,
                        countries,
                        fragment.feedbackViewModel.value.getCurrentCountryCode(),
                        ServerSelectListener(fragment, 1),
                        {}
                    )
                }
            }
        }
    }
}
