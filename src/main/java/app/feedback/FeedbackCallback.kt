/*
 * Handles the two stages of each feedback submission in one class: actionId decides whether the
 * incoming value is a FeedbackModel to send or a String to show. A submitting branch calls
 * fragment.submitFeedback with a fixed FeedBackType and a new FeedbackCallback whose id is a
 * display branch, so the same class serves as both request handler and reply handler. A payload of
 * the wrong type for an id fails with ClassCastException.
 */
package app.feedback

import dialogs.DialogUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.FeedBackType
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment

/**
 * Submit ids and their reply ids: 0 gives NewProtocol then 5, 1 gives TooManyADS then 3, 2 gives
 * InAppPurchase then 4, 8 gives AppCrash then 6, 9 gives OtherIssue then 7, 10 gives
 * ConnectivityIssue then 11, and 12 gives LocationMissing then 13.
 */
class FeedbackCallback(
    val fragment: FeedBackFragment,
    val actionId: Int
) : Function1<Any?, Unit> {
    /**
     * obj must be a FeedbackModel for ids 0, 1, 2, 8, 9, 10 and 12 and a String for every other
     * id; a null obj fails the non-null cast in either case.
     */
    override fun invoke(obj: Any?) {
        when (actionId) {
            0 -> {
                fragment.submitFeedback(
                    feedbackModel = obj as FeedbackModel,
                    type = FeedBackType.NewProtocol,
                    onResult = FeedbackCallback(fragment, 5)
                )
            }
            1 -> {
                fragment.submitFeedback(
                    feedbackModel = obj as FeedbackModel,
                    type = FeedBackType.TooManyADS,
                    onResult = FeedbackCallback(fragment, 3)
                )
            }
            2 -> {
                fragment.submitFeedback(
                    feedbackModel = obj as FeedbackModel,
                    type = FeedBackType.InAppPurchase,
                    onResult = FeedbackCallback(fragment, 4)
                )
            }
            3 -> {
                // binding!! throws NullPointerException if the fragment's binding is null when the
                // reply arrives; the snackbar is anchored on rootFeedback.
                val rootFeedback = fragment.binding!!.rootFeedback
                DialogUtils.showSnackbar(rootFeedback, obj as String)
            }
            4 -> {
                val rootFeedback = fragment.binding!!.rootFeedback
                DialogUtils.showSnackbar(rootFeedback, obj as String)
            }
            5 -> {
                val rootFeedback = fragment.binding!!.rootFeedback
                DialogUtils.showSnackbar(rootFeedback, obj as String)
            }
            6 -> {
                val rootFeedback = fragment.binding!!.rootFeedback
                DialogUtils.showSnackbar(rootFeedback, obj as String)
            }
            7 -> {
                val rootFeedback = fragment.binding!!.rootFeedback
                DialogUtils.showSnackbar(rootFeedback, obj as String)
            }
            8 -> {
                // AppCrash replies through id 6, which is one of the display branches.
                fragment.submitFeedback(
                    feedbackModel = obj as FeedbackModel,
                    type = FeedBackType.AppCrash,
                    onResult = FeedbackCallback(fragment, 6)
                )
            }
            9 -> {
                fragment.submitFeedback(
                    feedbackModel = obj as FeedbackModel,
                    type = FeedBackType.OtherIssue,
                    onResult = FeedbackCallback(fragment, 7)
                )
            }
            // ConnectivityIssue replies through id 11, which has its own display branch below.
            10 -> {
                fragment.submitFeedback(
                    feedbackModel = obj as FeedbackModel,
                    type = FeedBackType.ConnectivityIssue,
                    onResult = FeedbackCallback(fragment, 11)
                )
            }
            11 -> {
                val rootFeedback = fragment.binding!!.rootFeedback
                DialogUtils.showSnackbar(rootFeedback, obj as String)
            }
            // The reply id 13 has no branch of its own, so that reply lands in else.
            12 -> {
                fragment.submitFeedback(
                    feedbackModel = obj as FeedbackModel,
                    type = FeedBackType.LocationMissing,
                    onResult = FeedbackCallback(fragment, 13)
                )
            }
            else -> {
                // Covers id 13 and any other unlisted id, treating obj as a String message.
                val rootFeedback = fragment.binding!!.rootFeedback
                DialogUtils.showSnackbar(rootFeedback, obj as String)
            }
        }
    }
}
