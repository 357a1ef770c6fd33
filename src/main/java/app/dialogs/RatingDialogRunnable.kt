/*
 * Either closes the activity and every activity below it with the same affinity (type 0), or, for
 * any other type, builds and shows a dialog from an inflated layout. The dialog path first checks
 * that three required children exist. It then sizes the window to 80% of the screen width and
 * wires one button to a debounced task that holds the dialog and an AdLoadOrExit object. The other
 * button dismisses the dialog. If any child is missing, it throws a NullPointerException naming
 * the first absent resource.
 */
package app.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import extensions.ViewExtensions as ClickUtils
import com.google.android.material.button.MaterialButton
import app.binding.ContainerBinding
import app.connect.AdLoadOrExit
import app.billing.ActionTask
import util.ViewFinder

class RatingDialogRunnable(
    val activity: FragmentActivity,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                activity.finishAffinity()
            }
            else -> {
                // This object is created before the views are checked and is handed only to the
                // debounced button's task.
                val internet = AdLoadOrExit(activity, 1)
                val closeDialog = Dialog(activity)

                val view = LayoutInflater.from(activity).inflate(2131558479, null, false)
                // Tracks the view id reported when a required child is missing
                var missingId = 2131362023
                val cancelButton = ViewFinder.findChildViewById(view, 2131362023) as MaterialButton?
                if (cancelButton != null) {
                    // The id is advanced before each lookup, so if only this second child is
                    // missing, the message names it rather than the first.
                    missingId = 2131362188
                    val exitButton = ViewFinder.findChildViewById(view, 2131362188) as MaterialButton?
                    if (exitButton != null) {
                        missingId = 2131362190
                        // The third child only needs to be present; it is not kept or bound.
                        if (ViewFinder.findChildViewById(view, 2131362190) as TextView? != null) {
                            val layout = view as ConstraintLayout
                            val binding = ContainerBinding(layout, cancelButton, exitButton, 6)
                            closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            closeDialog.setContentView(layout)
                            closeDialog.setCancelable(true)
                            closeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                            // For example, a 1080 px wide screen gives an 864 px wide dialog.
                            val width = (activity.resources.displayMetrics.widthPixels * 0.80).toInt()
                            closeDialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                            closeDialog.show()

                            // Listeners are attached after `show()`, and the debounced listener
                            // keeps quick repeated taps from starting the task twice.
                            ClickUtils.setDebouncedClickListener(exitButton, ActionTask(2, closeDialog, internet))
                            ClickUtils.setClickListener(cancelButton, DialogDismissAction(closeDialog, 3))
                            // The return skips the throw below, which is reached only when a child
                            // lookup returned null.
                            return
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
