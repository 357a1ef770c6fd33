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
}
