/*
 * Submits the text held in a shared string reference as protocol-request feedback for the given
 * place, then closes the dialog; empty text only shows a toast.
 */
package app.dialogs

import androidx.fragment.app.FragmentActivity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import app.feedback.FeedbackCallback
import kotlin.Function0
import dialogs.DialogUtils
import kotlin.jvm.internal.Ref
import app.dialogs.ActivityDialog
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class SubmitClickListener(
    @JvmField val sendButtonText: Ref.ObjectRef<String>,
    @JvmField val onSubmit: FeedbackCallback,
    @JvmField val place: String,
    @JvmField val dialog: ActivityDialog,
    @JvmField val context: FragmentActivity,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // The reference must hold a non-null string or the !! throws; the text is not trimmed, so
        // a single space passes this check and is sent as is.
        if (sendButtonText.element!!.isNotEmpty()) {
            onSubmit.invoke(
                FeedbackModel(
                    deviceInfo = DialogUtils.deviceInfo(),
                    type = "NewProtocol",
                    message = sendButtonText.element!!,
                    screen = place
                )
            )
            dialog.dismiss()
        } else {
            val string = context.getString(R.string.to_help_protocol_wanted)
            ViewUtils.showToast(context, string)
        }
        return Unit
    }
}
