package app.helpers

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.binding.RatingBarBinding
import app.dialogs.RatingBarListener
import app.binding.SubscriptionBinding
import app.dialogs.ActivityDialog
import app.dialogs.FeedbackSubmitAction2
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The rating dialog and the small helpers of the feedback forms. */
object DialogUtils {

    /**
     * The rating dialog: four or more stars open the store page and then run [onRated]; fewer run
     * [onFeedback] (the feedback screen). No stars only asks for a rating.
     */
    @JvmStatic
    fun showRatingDialog(activity: FragmentActivity, onRated: () -> Any?, onFeedback: () -> Any?) {
        showRatingDialog(activity, Ref.FloatRef(), onRated, onFeedback)
    }

    /**
     * The rating dialog whose result goes to [onRated] with the stars given (the store page opens
     * first for four or more); cancelling it runs [onDismiss].
     */
    @JvmStatic
    fun showRatingDialog(activity: FragmentActivity, onDismiss: () -> Any?, onRated: (Float) -> Any?) {
        val picked = Ref.FloatRef()
        val dialog = showRatingDialog(activity, picked, { onRated(picked.element) }, { onRated(picked.element) })
        dialog.setOnCancelListener { onDismiss() }
    }

    private fun showRatingDialog(
        activity: FragmentActivity,
        picked: Ref.FloatRef,
        onRated: () -> Any?,
        onFeedback: () -> Any?
    ): Dialog {
        val ratingDialog = Dialog(activity)
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = RatingBarBinding.inflate(LayoutInflater.from(activity))
        ratingDialog.setCancelable(true)
        ratingDialog.setContentView(binding.root)
        ratingDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 85% of the screen width.
            val width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        binding.ratingText.setOnRatingChangeListener(
            RatingBarListener(picked, activity, binding, ratingDialog, onRated, onFeedback, 0)
        )
        ratingDialog.show()
        return ratingDialog
    }

    /** Device description sent with feedback: maker, model and Android release. */
    @JvmStatic
    fun deviceInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE}, API ${Build.VERSION.SDK_INT})"

    /** The date sent with feedback. */
    @JvmStatic
    fun formattedDate(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /**
     * A feedback form with [title], [message] and a text field: Submit sends the trimmed text as a
     * FeedbackModel of type [type] from [screen] to [onSubmit] and closes the form; an empty text is
     * refused with a prompt (FeedbackSubmitAction2 mode 0). Closing the form by any route runs
     * [onDismiss].
     */
    @JvmStatic
    fun showFeedbackDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        screen: String,
        type: String,
        onSubmit: (FeedbackModel) -> Any?,
        onDismiss: () -> Any?
    ): ActivityDialog {
        val dialog = ActivityDialog(activity)
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback_text, null, false) as ConstraintLayout
        val binding = SubscriptionBinding(
            root,
            root.findViewById<MaterialButton>(R.id.fb_dialog_submit),
            root.findViewById<MaterialButton>(R.id.fb_dialog_cancel),
            root.findViewById<MaterialTextView>(R.id.fb_dialog_title),
            root.findViewById<AppCompatEditText>(R.id.fb_dialog_input),
            root.findViewById<MaterialTextView>(R.id.fb_dialog_message)
        )
        binding.title.text = title
        binding.description.text = message
        dialog.setContentView(binding.root)
        dialog.window?.setLayout(
            (activity.resources.displayMetrics.widthPixels * 0.9).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        binding.avatar.setOnClickListener { FeedbackSubmitAction2(binding, onSubmit, type, screen, dialog, activity).invoke() }
        binding.icon.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
        return dialog
    }
}
