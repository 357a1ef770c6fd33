/*
 * Runs one of four dialog or banner steps for the connect screen, chosen by the type fixed at
 * construction, as a Runnable so it can be posted or handed to helpers. Code 0 and any unmatched
 * code defer their action through ViewUtils.runWhenAttached. Code 1 builds a connection failed
 * dialog whose two buttons hand off to ConnectActionHandler code 7 and ConnectBannerLoader code 0.
 */
package app.connect

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.billing.ActionTask
import app.binding.ConnectionFailedDialogBinding
import app.connect.ConnectBannerLoader
import app.connect.AdLoadOrExit as ActivityAction
import extensions.ViewExtensions
import dialogs.DialogUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class ConnectDialogRunnable(
    val activity: FragmentActivity,
    val fragment: ConnectFragment,
    val type: Int
) : Runnable {

    /**
     * Builds the same object with the activity and fragment arguments in the other order.
     */
    constructor(fragment: ConnectFragment, activity: FragmentActivity, type: Int) : this(activity, fragment, type)

    override fun run() {
        when (type) {
            0 -> {
                val action = ActivityAction(activity, 0)
                ViewUtils.runWhenAttached(fragment, action)
            }
            1 -> {
                val retry = ConnectBannerLoader(fragment, activity, 0)
                val changeServer = ConnectActionHandler(fragment, 7)
                val dialog = Dialog(activity).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val binding = ConnectionFailedDialogBinding.inflate(LayoutInflater.from(activity))
                    setCancelable(true)
                    setContentView(binding.root)
                    window?.apply {
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        // The dialog width is 85% of the screen width in pixels, truncated, so a
                        // 1080 px wide screen gives 918 px.
                        val width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
                        setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                        setGravity(Gravity.CENTER)
                        // Assigning attributes back makes the window apply the changes:
                        // FLAG_DIM_BEHIND with dimAmount 0.75 darkens the content behind the
                        // dialog.
                        attributes = attributes?.apply {
                            dimAmount = 0.75f
                            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        }
                        setWindowAnimations(R.style.DialogAnimation)
                    }
                    // Each button gets an ActionTask holding its follow-up action and this dialog.
                    ViewExtensions.onClick(binding.txtChangeServer, ActionTask(5, changeServer, this))
                    ViewExtensions.onClick(binding.txtTryAgain, ActionTask(6, retry, this))
                }
                dialog.show()
            }
            2 -> {
                // Code 2 shows a dialog through DialogUtils, built around ConnectBannerLoader code
                // 1.
                DialogUtils.showDialog(activity, ConnectBannerLoader(fragment, activity, 1))
            }
            else -> {
                // Any other code runs ConnectBannerLoader code 2 once the fragment is attached.
                val action = ConnectBannerLoader(fragment, activity, 2)
                ViewUtils.runWhenAttached(fragment, action)
            }
        }
    }
}
