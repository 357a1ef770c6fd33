package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.animation.TranslateAnimation
import android.view.animation.CycleInterpolator
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.isAlive
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.isNetworkAvailable

/**
 * The no-internet dialog and the small messages the screens show. One no-internet dialog is up at a
 * time; reset() closes it when its screen goes away.
 */
object DialogUtils {

    private var dialog: Dialog? = null
    private var dialogActivity: Activity? = null

    /**
     * No-internet dialog. Retry checks the network: when it is back the dialog closes and onDismiss
     * runs, otherwise the dialog shakes and stays. The second button runs onCancel when given
     * (the splash exits the app there), or just closes the dialog.
     */
    @JvmStatic
    @JvmOverloads
    fun showDialog(activity: Activity, onDismiss: () -> Any?, onCancel: (() -> Any?)? = null) {
        if (!activity.isAlive()) return
        // A dialog left up by a screen that has gone away does not block the new one.
        if (dialog?.isShowing == true && dialogActivity?.isAlive() == true) return
        val alert = AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_no_internet_title)
            .setMessage(R.string.dialog_no_internet_message)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_retry, null)
            .setNegativeButton(if (onCancel != null) R.string.dialog_exit else android.R.string.cancel, null)
            .create()
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { button ->
                if (activity.isNetworkAvailable()) {
                    close(activity, alert)
                    onDismiss()
                } else {
                    shake(alert.window?.decorView ?: button)
                }
            }
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                close(activity, alert)
                onCancel?.invoke()
            }
        }
        dialog = alert
        dialogActivity = activity
        alert.show()
    }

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
        val current = dialog
        dialog = null
        try {
            if (current?.isShowing == true) current.dismiss()
        } catch (e: IllegalArgumentException) {
            // Its window went away with the activity.
        }
    }

    @JvmStatic
    /** "Connected" confirmation over the connected screen: OK reports true, closing it otherwise false. */
    fun showSuccessDialog(activity: Activity, onResult: (Boolean) -> Unit) {
        if (!activity.isAlive()) return
        var confirmed = false
        AlertDialog.Builder(activity)
            .setMessage(R.string.dialog_connected_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> confirmed = true }
            .setOnDismissListener { onResult(confirmed) }
            .show()
    }

    fun showSnackbar(view: View, message: CharSequence) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessage(view: View, message: CharSequence) = showSnackbar(view, message)

    private fun close(activity: Activity, alert: Dialog) {
        if (alert.isShowing && activity.isAlive()) alert.dismiss()
        if (dialog === alert) dialog = null
    }

    private fun shake(view: View) {
        view.startAnimation(TranslateAnimation(0f, 16f, 0f, 0f).apply {
            duration = 400L
            interpolator = CycleInterpolator(4f)
        })
    }
}
