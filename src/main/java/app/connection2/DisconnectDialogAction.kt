/*
 * Builds and shows a non-cancelable confirmation dialog over the fragment's activity, with
 * DisconnectDialogBinding as its content. The window gets a transparent background, 85% of the
 * screen width, centered placement, a 0.75 dim and a custom animation. The cancel text dismisses
 * the dialog through DialogDismissAction. The disconnect text runs an ActionTask that receives the
 * dialog and a ConnectionSuccessUiAction with code 14.
 */
package app.connection2

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.billing.ActionTask
import app.binding.DisconnectDialogBinding
import app.dialogs.DialogDismissAction
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import extensions.ViewExtensions

class DisconnectDialogAction(private val fragment: ConnectionSuccessFragment) {
    fun run() {
        // A detached fragment has no activity to host the dialog, so nothing is built.
        val activity = fragment.activity ?: return
        val vm = ConnectionSuccessUiAction(fragment, 14)

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val inflater = LayoutInflater.from(activity)
        val binding = DisconnectDialogBinding.inflate(inflater)
        // Back presses and outside touches do not close the dialog, so closing is left to the
        // click actions wired below.
        dialog.setCancelable(false)

        dialog.setContentView(binding.root)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            // On a 1080 px wide display this gives (1080 * 0.85).toInt() = 918 px; the height
            // follows the content.
            val width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            attributes = attributes?.apply {
                dimAmount = 0.75f
                // OR-ing the flag keeps any flags already set on the attributes while adding the
                // dim.
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
            setWindowAnimations(R.style.DialogAnimation)
        }
        ViewExtensions.setClickAction(binding.txtCancel, DialogDismissAction(dialog, 0))
        ViewExtensions.setClickAction(binding.txtDisconnect, ActionTask(1, vm, dialog))
        dialog.show()
    }
}
