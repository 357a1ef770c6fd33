/*
 * Routes untyped values from the grouped-servers screen by kind, casting each value to the type
 * that kind expects, so a wrong type throws ClassCastException. Kind 0 filters by a search query,
 * kind 1 opens the feedback dialog for a list of country codes, kind 2 handles a clicked server,
 * and others submit a FeedbackModel. The feedback dialog reports back through this class with kind
 * 3.
 */
package app.serverlist

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import app.config.AdConfig
import dialogs.DialogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ServerModel

class ServerListEventHandler(
    private val fragment: GroupedServersFragment,
    private val kind: Int
) : (Any) -> Unit {
    override fun invoke(value: Any): Unit = when (kind) {
        0 -> {
            val query = value as String
            // The query is dropped unless search is enabled in AdConfig.
            if (AdConfig.isSearchEnabled) {
                // Each query gets a new IO scope that is not tied to the fragment's lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    fragment.filterServers(query)
                }
            }
            Unit
        }

        1 -> {
            val codes = value as List<*>
            val ctx = fragment.getActivity()
            if (ctx != null) {
                DialogUtils.showFeedbackDialog(
                    ctx,
                    codes,
                    fragment.feedbackViewModel.value.getCurrentCountryCode(),
                    ServerListEventHandler(fragment, 3),
                    {}
                )
            }
            Unit
        }

        2 -> {
            val server = value as ServerModel
            val ctx = fragment.getActivity()
            if (ctx != null) {
                if (ViewUtils.isNetworkAvailable(ctx)) {
                    fragment.selectServer(server)
                } else {
                    // When offline, the dialog's action retries the selection through
                    // ServerClickHandler kind 1.
                    DialogUtils.showNoInternetDialog(ctx, ServerClickHandler(fragment, server, 1))
                }
            }
            Unit
        }

        else -> {
            val feedback = value as FeedbackModel
            fragment.submitFeedback(feedback)
            Unit
        }
    }
}
