/*
 * Adapts ServersFragment actions to a one-argument callback, choosing the action by the mode fixed
 * at construction. Mode 1 submits a FeedbackModel and mode 2 opens a country picker over a list.
 * Mode 0 and every other value pass a Boolean to setAdsVisible. An argument of the wrong type
 * throws ClassCastException.
 */
package app.serverlist

import dialogs.DialogUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.server_selection_fragment.ServersFragment

class ServerBannerCallback(
    private val fragment: ServersFragment,
    private val mode: Int
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        when (mode) {
            0 -> {
                val visible = p1 as Boolean
                fragment.setAdsVisible(visible)
                return Unit
            }
            1 -> {
                val feedback = p1 as FeedbackModel
                fragment.submitFeedback(feedback)
                return Unit
            }
            2 -> {
                val list = p1 as List<*>
                // The picker gets a mode-1 callback, so whatever it hands back is submitted as
                // feedback. Nothing is shown while the fragment has no activity.
                fragment.activity?.let { act ->
                    DialogUtils.showCountryPickerDialog(act, list, fragment.feedbackViewModel.value.getCurrentCountryCode(),
                        ServerBannerCallback(fragment, 1), {})
                }
                return Unit
            }
            else -> {
                val visible = p1 as Boolean
                fragment.setAdsVisible(visible)
                return Unit
            }
        }
    }
}
