/*
 * Holds one process-wide reference to the current no-internet dialog and the activity that opened
 * it. This way repeated network failures do not stack dialogs, and a later screen can close it
 * through reset. The other dialogs are built fresh on each call, and most first check that their
 * activity can still show a window. They report back only through the callbacks they are given.
 * The rating dialog shares a FloatRef with its star listener to pass along the stars picked, and
 * the feedback form leaves sending to FeedbackSubmitAction2.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.binding.RatingBarBinding
import app.binding.SubscriptionBinding
import app.dialogs.ActivityDialog
import app.dialogs.FeedbackSubmitAction2
import app.dialogs.RatingBarListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.isAlive
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.isNetworkAvailable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The app's dialogs and small messages: the no-internet dialog (one up at a time; reset() closes it
 * when its screen goes away), snackbars, the connected screen's "more time" offers, the rating and feedback
 * dialogs, and the server screens' "request a location", "watch an ad for this server" and "reward
 * failed" dialogs.
 */
object DialogUtils {

    /**
     * The no-internet dialog now on screen, or null. close and reset clear it so that a finished
     * dialog no longer counts.
     */
    private var dialog: Dialog? = null
    /**
     * Read only by showDialog's duplicate check, and overwritten by each new no-internet dialog.
     */
    private var dialogActivity: Activity? = null

    /**
     * No-internet dialog. Retry checks the network: when it is back the dialog closes and onDismiss
     * runs, otherwise the dialog shakes and stays. The second button runs onCancel when given
     * (the splash exits the app there), or just closes the dialog.
     */
    @JvmStatic
    @JvmOverloads
    fun showDialog(activity: Activity, onDismiss: () -> Any?, onCancel: (() -> Any?)? = null) {
        // When activity.isAlive() is false, nothing is shown and neither callback ever runs.
        if (!activity.isAlive()) return
        // A dialog left up by a screen that has gone away does not block the new one.
        if (dialog?.isShowing == true && dialogActivity?.isAlive() == true) return
        // Back and outside touches cannot close the dialog. The buttons get null listeners here
        // and real ones in the show listener, because AlertDialog's own button handling would
        // dismiss the dialog even while the network is still down.
        val alert = AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_no_internet_title)
            .setMessage(R.string.dialog_no_internet_message)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_retry, null)
            .setNegativeButton(if (onCancel != null) R.string.dialog_exit else android.R.string.cancel, null)
            .create()
        // The buttons exist only once the dialog is shown, so their click listeners are replaced
        // here.
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { button ->
                if (activity.isNetworkAvailable()) {
                    // Closing comes before onDismiss, so a callback that opens a new no-internet
                    // dialog is not blocked by this one.
                    close(activity, alert)
                    onDismiss()
                } else {
                    // Shakes the whole dialog window, falling back to the button when there is no
                    // decor view.
                    shake(alert.window?.decorView ?: button)
                }
            }
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                close(activity, alert)
                // With no onCancel given, the button only closes the dialog.
                onCancel?.invoke()
            }
        }
        // Recorded before show, so the duplicate check sees this dialog on the next call.
        dialog = alert
        dialogActivity = activity
        alert.show()
    }

    /**
     * This function and the next three are other names for showDialog with a plain cancel button.
     */
    @JvmStatic
    fun showNoInternetDialog(activity: Activity, onRetry: () -> Any?) = showDialog(activity, onRetry, null)

    @JvmStatic
    fun showNetworkDialog(activity: Activity, onRetry: () -> Any?) = showDialog(activity, onRetry, null)

    @JvmStatic
    fun showNoNetwork(activity: Activity, onRetry: () -> Any?) = showDialog(activity, onRetry, null)

    @JvmStatic
    fun showRetryDialogDefault(activity: Activity, onRetry: () -> Any?) = showDialog(activity, onRetry, null)

    /** Closes the dialog that is up, if any. */
    @JvmStatic
    fun reset() {
        // The field is cleared before dismissing, so it stays null even if dismiss throws.
        val current = dialog
        dialog = null
        try {
            if (current?.isShowing == true) current.dismiss()
        } catch (e: IllegalArgumentException) {
            // Its window went away with the activity.
        }
    }

    @JvmStatic
    /** The connected screen's "watch an ad for more time" offer: Watch reports true, closing it otherwise false. */
    fun showSuccessDialog(activity: Activity, onResult: (Boolean) -> Unit) {
        if (!activity.isAlive()) return
        // The dismiss listener reads this flag. AlertDialog dismisses only after a button's
        // listener returns, so Watch has already set it by then.
        var confirmed = false
        AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_extra_time_title)
            .setMessage(R.string.dialog_extra_time_ad_message)
            .setPositiveButton(R.string.dialog_watch_ad) { _, _ -> confirmed = true }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { onResult(confirmed) }
            .show()
    }

    /** The connected screen's "more time" choice when no ad was watched: premium, or an ad. */
    @JvmStatic
    fun showExtraTimeDialog(activity: Activity, onPremium: () -> Any?, onWatchAd: () -> Any?) {
        // Closing it by back or an outside touch runs neither callback.
        if (!activity.isAlive()) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_extra_time_title)
            .setMessage(R.string.dialog_extra_time_premium_message)
            .setPositiveButton(R.string.dialog_go_premium) { _, _ -> onPremium() }
            .setNegativeButton(R.string.dialog_watch_ad) { _, _ -> onWatchAd() }
            .show()
    }

    /**
     * Snackbar.make walks up from view to a suitable parent on its own.
     */
    fun showSnackbar(view: View, message: CharSequence) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessage(view: View, message: CharSequence) = showSnackbar(view, message)

    /**
     * Dismisses only while the dialog is showing and the activity is alive. The stored dialog is
     * cleared only if it is this one, so a newer dialog stays recorded.
     */
    private fun close(activity: Activity, alert: Dialog) {
        if (alert.isShowing && activity.isAlive()) alert.dismiss()
        if (dialog === alert) dialog = null
    }

    private fun shake(view: View) {
        // CycleInterpolator(4f) turns the 0-to-16 pixel move into four sine swings, so the view
        // sways up to 16 pixels each way over 400 ms.
        view.startAnimation(TranslateAnimation(0f, 16f, 0f, 0f).apply {
            duration = 400L
            interpolator = CycleInterpolator(4f)
        })
    }


    /**
     * The rating dialog: four or more stars open the store page and then run [onRated]; fewer run
     * [onFeedback] (the feedback screen). No stars only asks for a rating.
     */
    @JvmStatic
    fun showRatingDialog(activity: FragmentActivity, onRated: () -> Any?, onFeedback: () -> Any?) {
        // A fresh FloatRef is passed because this overload never reads the stars picked.
        showRatingDialog(activity, Ref.FloatRef(), onRated, onFeedback)
    }

    /**
     * The rating dialog whose result goes to [onRated] with the stars given (the store page opens
     * first for four or more); cancelling it runs [onDismiss].
     */
    @JvmStatic
    fun showRatingDialog(activity: FragmentActivity, onDismiss: () -> Any?, onRated: (Float) -> Any?) {
        val picked = Ref.FloatRef()
        // picked is the same object the star listener receives, so each callback hands onRated
        // whatever value it holds at that moment.
        val dialog = showRatingDialog(activity, picked, { onRated(picked.element) }, { onRated(picked.element) })
        // Only a cancel, by back or an outside touch, runs onDismiss; a plain dismiss after rating
        // does not.
        dialog.setOnCancelListener { onDismiss() }
    }

    private fun showRatingDialog(
        activity: FragmentActivity,
        picked: Ref.FloatRef,
        onRated: () -> Any?,
        onFeedback: () -> Any?
    ): Dialog {
        val ratingDialog = Dialog(activity)
        // Must come before setContentView, because window features are fixed once the content is
        // set.
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = RatingBarBinding.inflate(LayoutInflater.from(activity))
        ratingDialog.setCancelable(true)
        ratingDialog.setContentView(binding.root)
        ratingDialog.window?.apply {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 85% of the screen width.
            val width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
            // On a 1080-pixel-wide screen the dialog is 918 pixels wide, and its height follows
            // the content.
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // What happens after a rating is left to RatingBarListener, which gets picked, the dialog,
        // the binding and both callbacks.
        binding.ratingText.setOnRatingChangeListener(
            RatingBarListener(picked, activity, binding, ratingDialog, onRated, onFeedback, 0)
        )
        ratingDialog.show()
        // Returned so the public overload can attach its cancel listener after show.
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
        // Inflated with no parent, so the root's own layout parameters are dropped; the window
        // size set below takes their place.
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback_text, null, false) as ConstraintLayout
        // Built by hand from the inflated views. Below, avatar triggers the submit action and icon
        // only closes the form.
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
        // 90% of the screen width, for example 972 pixels on a 1080-pixel screen.
        dialog.window?.setLayout(
            (activity.resources.displayMetrics.widthPixels * 0.9).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // A new action is built on every click, with all it needs to send the feedback and close
        // the form.
        binding.avatar.setOnClickListener { FeedbackSubmitAction2(binding, onSubmit, type, screen, dialog, activity).invoke() }
        binding.icon.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
        return dialog
    }

    /**
     * "Request a location" (server tabs, feedback screen): the user picks one of [countries] (the user's own country
     * [currentCountry] is picked at first when listed); Send hands a "LocationMissing" FeedbackModel
     * to [onSubmit], cancelling runs [onDismiss].
     */
    fun showFeedbackDialog(
        activity: Activity,
        countries: List<*>,
        currentCountry: String,
        onSubmit: (Any) -> Any,
        onDismiss: () -> Any?
    ) {
        // Returns silently for a finishing or destroyed activity, and neither callback runs.
        if (activity.isFinishing || activity.isDestroyed) return
        // Country names (the feedback screen passes CountryModel items, the server tabs names).
        val names = countries.map { (it as? CountryModel)?.name ?: it.toString() }.toTypedArray()
        // Falls back to the first name when currentCountry is absent, because indexOfFirst gives
        // -1. For example, names [France, Japan] with "japan" pick 1, and with "Peru" pick 0.
        var picked = names.indexOfFirst { it.equals(currentCountry, ignoreCase = true) }.coerceAtLeast(0)
        AlertDialog.Builder(activity)
            .setTitle(R.string.servers_request_location_title)
            .setSingleChoiceItems(names, if (names.isEmpty()) -1 else picked) { _, which -> picked = which }
            .setPositiveButton(R.string.servers_request_send) { dialog, _ ->
                dialog.dismiss()
                // An empty list sends nothing; otherwise picked is always a valid index into
                // names.
                if (names.isNotEmpty()) {
                    // The chosen name serves as both the message and the server of the request.
                    val country = names[picked]
                    onSubmit(
                        FeedbackModel(
                            deviceInfo = deviceInfo(),
                            type = "LocationMissing",
                            message = country,
                            server = country,
                            screen = "servers",
                            date = formattedDate()
                        )
                    )
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                // Only the Cancel button runs onDismiss; back or an outside touch closes the
                // dialog without it.
                onDismiss()
            }
            .show()
    }

    /**
     * Another name for the location request dialog above.
     */
    fun showCountryPickerDialog(
        activity: Activity,
        countries: List<*>,
        currentCountry: String,
        onSubmit: (Any) -> Any,
        onDismiss: () -> Any?
    ) = showFeedbackDialog(activity, countries, currentCountry, onSubmit, onDismiss)

    /** "Watch a video to use this premium server?": [onResult] gets true when the user agrees. */
    fun showServerDialog(activity: Activity, onResult: (Boolean) -> Unit) {
        // Cancel, back and outside touches close the dialog without calling onResult, so false is
        // never reported.
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.servers_watch_ad_title)
            .setMessage(R.string.servers_watch_ad_message)
            .setPositiveButton(R.string.servers_watch_ad) { dialog, _ ->
                dialog.dismiss()
                onResult(true)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    fun showActivityDialog(activity: Activity, onResult: (Boolean) -> Unit) = showServerDialog(activity, onResult)

    /** The rewarded video could not be shown or was closed early; both buttons close it. */
    fun showTwoButtonDialog(activity: Activity, onDismiss: () -> Any?, onCancel: () -> Any?) {
        // OK runs onDismiss, while back or an outside touch runs onCancel. Nothing is shown for a
        // finishing or destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.servers_reward_failed)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                onDismiss()
            }
            .setOnCancelListener { onCancel() }
            .show()
    }
}
