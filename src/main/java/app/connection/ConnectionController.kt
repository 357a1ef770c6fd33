/*
 * Binds VPN connection handling to a ComponentActivity: status and stats from the base class are
 * written into ConnectViewModel flows, and three activity-result launchers each pass their result
 * to ConnectionDialogCallback with a distinct code. Construction also attaches a
 * ReceiverLifecycleObserver, which refreshes the status on create and releases the jobs and the
 * receiver on destroy. showVpnPermissionDialog offers a retry that asks for VPN consent again, or
 * an exit that disconnects.
 */
package app.connection

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.VpnService
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.graphics.drawable.toDrawable
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.Stats
import app.billing.ActionTask
import app.connect.ConnectViewModel
import splash.SplashViewModel
import androidx.viewbinding.ViewBindings
import extensions.setSafeClick

class ConnectionController(val activity: ComponentActivity) : VpnConnectionBase(activity) {
    /**
     * Both view models are scoped to the activity, so anything else that asks the same activity
     * for these view models gets these instances.
     */
    val viewModel: ConnectViewModel by activity.viewModels()

    private val splashViewModel: SplashViewModel by activity.viewModels()

    init {
        // A LifecycleRegistry brings a newly added observer up to the current state, so onCreate
        // still runs if the controller is built after the activity was created.
        activity.lifecycle.addObserver(ReceiverLifecycleObserver(this))
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, so the controller
     * has to be constructed no later than onCreate.
     */
    val vpnLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            ConnectionDialogCallback(this, 0).onActivityResult(it)
        }

    val permissionLauncher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The code sent with each result (0 for VPN consent, 1 and 2 for the two permission
            // requests) is the only thing that tells ConnectionDialogCallback which launcher
            // fired.
            ConnectionDialogCallback(this, 1).onActivityResult(it)
        }

    val notificationLauncher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            ConnectionDialogCallback(this, 2).onActivityResult(it)
        }

    override fun publishStatus(connectionStatus: ConnectionStatus) {
        viewModel.statusFlow.value = connectionStatus
    }

    override fun publishStats(stats: Stats) {
        viewModel.tickFlow.value = stats.copy()
    }

    fun showVpnPermissionDialog() {
        viewModel.updateStatus(ConnectionStatus.DISCONNECTED)

        // VpnService.prepare returns an Intent while user consent is still needed and null once it
        // is granted, so a retry either opens the consent screen through vpnLauncher or goes
        // straight to continueConnection.
        val onTryAgain = {
            VpnService.prepare(activity)?.let { vpnLauncher.launch(it) } ?: continueConnection()
        }
        val onExit = {
            viewModel.disconnectVpn()
        }

        val sharedView = Dialog(activity)
        val inflater = activity.layoutInflater
        // Inflated with no parent, so the root's layout parameters are ignored and the size is set
        // on the window after show.
        val view = inflater.inflate(R.layout.auth_failed_dialog, null, false)

        // Every view of the layout must be present, otherwise the dialog is not shown
        fun requireView(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val exit = requireView(R.id.cancel) as TextView
        requireView(R.id.authGuideTop) as Guideline
        requireView(R.id.authImage) as ImageView
        requireView(R.id.authGuideBottom) as Guideline
        requireView(R.id.authTitle) as TextView
        requireView(R.id.authMessage) as TextView
        val tryAgain = requireView(R.id.try_again) as AppCompatButton
        sharedView.setContentView(view as ConstraintLayout)
        sharedView.show()

        // Width is 85% of the screen width, truncated: a 1080 px wide display gives 918 px, while
        // height wraps the content.
        sharedView.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        val width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
        sharedView.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Each button gets an ActionTask with its own code, its action and the dialog itself.
        tryAgain.setSafeClick(ActionTask(3, onTryAgain, sharedView))
        exit.setSafeClick(ActionTask(4, onExit, sharedView))
    }

}
