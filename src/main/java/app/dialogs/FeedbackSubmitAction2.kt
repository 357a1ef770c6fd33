/*
 * Builds a feedback record from a dialog's text field and hands it to onSubmit, in one of two
 * modes fixed by which secondary constructor is used. The mode-0 constructor stores a subscription
 * binding and a screen label. The mode-1 constructor stores a shared server reference and a
 * shimmer binding, reusing the binding and helperText fields to hold them. Each invoke either
 * submits and then dismisses the dialog, or shows a toast and leaves the dialog open.
 */
package app.dialogs

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import app.binding.ShimmerListBinding
import app.binding.SubscriptionBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import kotlin.Function0
import kotlin.Function1
import dialogs.DialogUtils
import kotlin.jvm.internal.Ref
import app.dialogs.ActivityDialog
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class FeedbackSubmitAction2 private constructor(
    @JvmField val mode: Int,
    @JvmField val binding: Any?,
    @JvmField val onSubmit: Function1<FeedbackModel, *>,
    @JvmField val screenType: String,
    @JvmField val helperText: Any?,
    @JvmField val dialog: ActivityDialog,
    @JvmField val context: FragmentActivity
) : Function0<Any?> {

    constructor(
        binding: SubscriptionBinding,
        onSubmit: Function1<FeedbackModel, *>,
        screenType: String,
        helperText: String,
        dialog: ActivityDialog,
        context: FragmentActivity
    ) : this(
        0,
        binding,
        onSubmit,
        screenType,
        helperText,
        dialog,
        context
    )

    constructor(
        sentGroupKey: Ref.ObjectRef<String?>,
        onSubmit: Function1<FeedbackModel, *>,
        binding: ShimmerListBinding,
        screenType: String,
        dialog: ActivityDialog,
        context: FragmentActivity
    ) : this(
        1,
        sentGroupKey,
        onSubmit,
        screenType,
        binding,
        dialog,
        context
    )

    override fun invoke(): Any? {
        if (mode != 0) {
            // In mode 1 the binding field carries the server reference, and helperText carries the
            // binding whose divider view is the text input.
            @Suppress("UNCHECKED_CAST")
            val sentGroups = binding as Ref.ObjectRef<String?>
            // Without a selected server nothing is sent; the message itself may be empty, since
            // only the server is checked.
            if (sentGroups.element != null) {
                val message = ((helperText as ShimmerListBinding)
                    .divider as AppCompatEditText)
                    .text
                    ?.let { it.trim() }
                    .toString()

                // Here type is fixed and screenType fills the screen slot, whereas mode 0 uses
                // screenType as the type and helperText as the screen.
                onSubmit.invoke(
                    FeedbackModel(
                        deviceInfo = DialogUtils.deviceInfo(),
                        type = "LocationMissing",
                        message = message,
                        server = sentGroups.element!!,
                        screen = screenType
                    )
                )

                dialog.dismiss()
            } else {
                val string = context.getString(R.string.alert_please_run_speed_test_first)
                ViewUtils.showToast(context, string)
            }
        } else {
            val subscriptionBinding = binding as SubscriptionBinding
            val message = (subscriptionBinding.label as AppCompatEditText).text
                ?.let { it.trim() }
                .toString()

            // Trimming comes first, so input of only spaces counts as empty and triggers the
            // toast.
            if (message.isNotEmpty()) {
                onSubmit.invoke(
                    FeedbackModel(
                        deviceInfo = DialogUtils.deviceInfo(),
                        type = screenType,
                        message = message,
                        screen = helperText as String
                    )
                )

                dialog.dismiss()
            } else {
                val string = context.getString(R.string.alert_please_enter_your_feedback_first)
                ViewUtils.showToast(context, string)
            }
        }
        return Unit
    }
}
