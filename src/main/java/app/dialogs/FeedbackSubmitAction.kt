/*
 * Validates the connectivity feedback form before sending it, checking in turn the server field,
 * the connection type and the issue. It stops at the first empty one and shows a toast asking for
 * that field. Only when all three are filled does it build a FeedbackModel, pass it to the
 * callback and dismiss the sheet.
 */
package app.dialogs

import androidx.fragment.app.FragmentActivity

import app.binding.FeedbackBinding
import dialogs.DialogUtils

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class FeedbackSubmitAction(
    private val noteBinding: FeedbackBinding,
    private val ctx: FragmentActivity,
    private val subjectHolder: String,
    private val emailHolder: String,
    private val callback: (FeedbackModel) -> Unit,
    private val categoryName: String,
    private val sheet: ActivityDialog
) : Function0<Unit> {

    override fun invoke() {
        val serverName = noteBinding.serverNameText.text
        val serverText = serverName.toString()

        // The server name is read live from the form's text field, while the other two values are
        // Strings fixed when this action was constructed.
        if (serverText.isEmpty()) {
            val ctxRef = ctx
            ViewUtils.showToast(ctxRef, ctxRef.getString(R.string.fb_select_server))
        } else {
            // An empty string counts as missing.
            val emailRef = subjectHolder
            if (emailRef.isEmpty()) {
                val ctxRef = ctx
                ViewUtils.showToast(ctxRef, ctxRef.getString(R.string.fb_select_connection_type))
            } else {
                val bodyRef = emailHolder
                if (bodyRef.isEmpty()) {
                    val ctxRef = ctx
                    ViewUtils.showToast(ctxRef, ctxRef.getString(R.string.fb_select_issue))
                } else {
                    val messageReceived = emailHolder
                    val messageSent = subjectHolder
                    val server = noteBinding.serverNameText.text.toString()
                    val formattedDate = DialogUtils.formattedDate()
                    // Arguments are positional: the issue text comes from emailHolder and the
                    // connection type from subjectHolder, alongside the re-read server name, the
                    // category and a timestamp, with the remaining slots left null.
                    val fm = FeedbackModel(null, "ConnectivityIssue", messageReceived, messageSent, server, null, categoryName, null, formattedDate, null)
                    callback.invoke(fm)
                    // Dismissal follows the callback, so if the callback throws, the sheet stays
                    // open.
                    sheet.dismiss()
                }
            }
        }
    }
}
