/*
 * Carries out the feedback screen's click actions, each chosen by actionId. Ids 1 to 4 open
 * DialogUtils.showFeedbackDialog with their own title, message and type tag, together with a
 * FeedbackCallback whose id later submits the filled FeedbackModel. Id 6 builds a protocol-choice
 * dialog by hand: the protocol buttons and the submit listener share a single mutable selection.
 * Ids 0 and 5 start coroutines on the fragment's lifecycleScope. Every dialog branch first needs
 * fragment.activity, so a click that arrives while the fragment is detached does nothing.
 */
package app.feedback

import android.graphics.drawable.ColorDrawable
import androidx.lifecycle.lifecycleScope
import app.callbacks.BindContext
import app.dialogs.ConnectionTypeSetter
import app.dialogs.DismissAction
import app.dialogs.DismissListener
import app.dialogs.NoOpInsetsListener
import app.dialogs.SubmitClickListener
import extensions.setSafeClick
import dialogs.DialogUtils
import app.dialogs.ActivityDialog
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding.DialogProtocolFeedbackBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Dispatches one feedback-screen action chosen by actionId; the same class serves many click
 * handlers, so actionId alone decides the behaviour. Id 7 (the back arrow) leaves the screen; any other id opens the support dialog.
 */
class FeedbackFragmentAction(
    val fragment: FeedBackFragment,
    val actionId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (actionId) {
            0 -> {
                val settings = fragment.viewModel.screenSettings
                // screenSettings is read at click time and handed to CountryFeedbackCoroutine;
                // lifecycleScope cancels the coroutine when the fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch(block = CountryFeedbackCoroutine(fragment, settings))
            }
            1 -> {
                val activity = fragment.activity
                // A null activity means the fragment is not attached; the branch then skips the
                // dialog silently.
                if (activity != null) {
                    val title = fragment.getString(R.string.fb_ads_title)
                    val message = fragment.getString(R.string.fb_ads_message)
                    val settings = fragment.viewModel.screenSettings
                    // The tag matches the FeedBackType that FeedbackCallback id 1 submits with, so
                    // both sides of the flow name the same issue.
                    val promoCode = "TooManyADS"
                    // Id 1 makes the dialog result go out as TooManyADS, with the reply shown
                    // through id 3.
                    val onSubmit = FeedbackCallback(fragment, 1)
                    val onError = BindContext(6)
                    DialogUtils.showFeedbackDialog(activity, title, message, settings, promoCode, onSubmit, onError)
                }
            }
            2 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val title = fragment.getString(R.string.fb_purchase_title)
                    val message = fragment.getString(R.string.fb_purchase_message)
                    val settings = fragment.viewModel.screenSettings
                    val promoCode = "InAppPurchase"
                    // Id 2 submits as InAppPurchase and replies through id 4.
                    val onSubmit = FeedbackCallback(fragment, 2)
                    val onError = BindContext(6)
                    DialogUtils.showFeedbackDialog(activity, title, message, settings, promoCode, onSubmit, onError)
                }
            }
            3 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val title = fragment.getString(R.string.fb_crash_title)
                    val message = fragment.getString(R.string.fb_crash_message)
                    val settings = fragment.viewModel.screenSettings
                    val promoCode = "AppCrash"
                    // Id 8 submits as AppCrash and replies through id 6.
                    val onSubmit = FeedbackCallback(fragment, 8)
                    val onError = BindContext(6)
                    DialogUtils.showFeedbackDialog(activity, title, message, settings, promoCode, onSubmit, onError)
                }
            }
            4 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val title = fragment.getString(R.string.fb_other_title)
                    val message = fragment.getString(R.string.fb_other_message)
                    val settings = fragment.viewModel.screenSettings
                    val promoCode = "OtherIssue"
                    // Id 9 submits as OtherIssue and replies through id 7.
                    val onSubmit = FeedbackCallback(fragment, 9)
                    val onError = BindContext(6)
                    DialogUtils.showFeedbackDialog(activity, title, message, settings, promoCode, onSubmit, onError)
                }
            }
            5 -> {
                // The dialog work runs inside the launched coroutine, so it is tied to the
                // fragment's lifecycle in the same way as id 0.
                fragment.lifecycleScope.launch { ShowFeedbackDialog(fragment).run() }
            }
            6 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val settings = fragment.viewModel.screenSettings
                    // Id 0 submits the chosen protocol as NewProtocol, and its reply is shown
                    // through id 5.
                    val onSubmit = FeedbackCallback(fragment, 0)
                    val onError = BindContext(6)
                    // A Ref.ObjectRef gives the protocol click handlers and the submit listener
                    // one shared mutable slot. A fresh slot is created each time this dialog
                    // opens, so no earlier choice carries over.
                    val selectedProtocol = Ref.ObjectRef<String>()
                    selectedProtocol.element = ""

                    // A new dialog and binding are built on every click; nothing is cached between
                    // openings.
                    val dialog = ActivityDialog(activity)
                    val viewBinding = DialogProtocolFeedbackBinding.inflate(activity.layoutInflater)

                    dialog.setContentView(viewBinding.root)
                    val dialogWindow = dialog.window
                    // The window can be null, and the background colour is applied only when it is
                    // present.
                    if (dialogWindow != null) {
                        dialogWindow.setBackgroundDrawable(
                            ColorDrawable(
                                activity.resources.getColor(
                                    R.color.fb_dialog_bg,
                                    activity.theme
                                )
                            )
                        )
                    }

                    dialog.show()

                    // Any exception from setting the insets listener is swallowed, so the dialog
                    // that is already showing stays up and its buttons are still wired below.
                    try {
                        viewBinding.root.setOnApplyWindowInsetsListener(NoOpInsetsListener(1))
                    } catch (e: Exception) {}

                    // Protocol Wireguard
                    val btnWireguard = viewBinding.btnWireguard
                    // All four protocol buttons get a ConnectionTypeSetter over the same
                    // selectedProtocol, each with its own number from 5 to 8.
                    btnWireguard.setSafeClick(ConnectionTypeSetter(selectedProtocol, 5))

                    // Protocol SSTP
                    val btnSSTP = viewBinding.btnSSTP
                    btnSSTP.setSafeClick(ConnectionTypeSetter(selectedProtocol, 6))

                    // Protocol Vmess
                    val btnVmess = viewBinding.btnVmess
                    btnVmess.setSafeClick(ConnectionTypeSetter(selectedProtocol, 7))

                    // Protocol Vless
                    val btnVless = viewBinding.btnVless
                    btnVless.setSafeClick(ConnectionTypeSetter(selectedProtocol, 8))

                    // Submit button
                    val submit = viewBinding.btnSubmit
                    // Submit receives the shared selection, the id-0 callback, the settings
                    // captured above, the dialog and the activity.
                    submit.setSafeClick(
                        SubmitClickListener(selectedProtocol, onSubmit, settings, dialog, activity)
                    )

                    // Cancel button
                    val cancel = viewBinding.btnCancel
                    cancel.setSafeClick(DismissAction(dialog, 1))

                    // The dismiss listener is set after show(); any later dismissal, including the
                    // one from cancel, runs DismissListener with onError.
                    dialog.setOnDismissListener(DismissListener(onError, 1))
                }
            }
            7 -> fragment.navigateBack()
            else -> {
                // Reached for negative ids and for ids of 8 or more.
                fragment.showSupportDialog()
            }
        }
    }
}
