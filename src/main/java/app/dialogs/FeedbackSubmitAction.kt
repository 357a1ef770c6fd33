package app.dialogs

import androidx.fragment.app.FragmentActivity

import app.binding.FeedbackBinding
import app.feedback.FeedbackCallback

import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel

class FeedbackSubmitAction(
    private val noteBinding: FeedbackBinding,
    private val ctx: FragmentActivity,
    private val subjectHolder: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val emailHolder: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val callback: FeedbackCallback,
    private val categoryName: String,
    private val sheet: ActivityDialog
) : Function0<Unit> {

    /**
     * Validates the fields in order and shows only the first problem found. The server name comes
     * first, then the subject holder, then the email holder.
     */
    override fun invoke() {
        val serverName = noteBinding.serverNameText.text
        val serverText = serverName.toString()

        if (serverText.isEmpty()) {
            val ctxRef = ctx
            com.bumptech.glide.c_2.g0(ctxRef, ctxRef.getString(2132018587))
        } else {
            // This throws if the holder is still null; an empty string counts as missing.
            val emailRef = subjectHolder.element as String
            if (emailRef.isEmpty()) {
                val ctxRef = ctx
                com.bumptech.glide.c_2.g0(ctxRef, ctxRef.getString(2132018582))
            } else {
                val bodyRef = emailHolder.element as String
                if (bodyRef.isEmpty()) {
                    val ctxRef = ctx
                    com.bumptech.glide.c_2.g0(ctxRef, ctxRef.getString(2132017360))
                } else {
                    val messageReceived = emailHolder.element as String
                    val messageSent = subjectHolder.element as String
                    val server = noteBinding.serverNameText.text.toString()
                    val formattedDate = DialogUtils.formattedDate()
                    // The email holder's value comes before the subject holder's in the model;
                    // this argument order must match the FeedbackModel constructor.
                    val fm = FeedbackModel(null, "ConnectivityIssue", messageReceived, messageSent, server, null, categoryName, null, formattedDate, null)
                    callback.invoke(fm)
                    // The sheet closes only after a successful submit; the validation failures
                    // leave it open.
                    sheet.dismiss()
                }
            }
        }
    }
}
