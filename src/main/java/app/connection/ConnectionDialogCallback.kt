/*
 * Handles results of activity launches around a VPN connection, picking a branch by the mode fixed
 * at construction. Every path hands control back to the ConnectionController: it continues the
 * connection, shows the notification-permission dialog, or sets the status to DISCONNECTED. The
 * declined-count path of mode 1 both sets DISCONNECTED and continues. State is shared through
 * AdConfig flags and the AppPreferences keys notification_dialog and last_notification_time.
 */
package app.connection

import app.config.AdConfig
import prefs.AppPreferences
import androidx.core.content.ContextCompat
import flags.SuccessfulInterstitialFlags
import android.os.Build
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * The value's type must match mode: 0 casts it to ActivityResult, 1 casts it to Boolean, and any
 * other mode ignores it; a mismatch throws ClassCastException.
 */
class ConnectionDialogCallback(
    val host: ConnectionController,
    val mode: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(value: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 handles the VPN consent result: RESULT_OK (-1) continues; any answer
                // marks the prompt as answered.
                val accept = (value as ActivityResult).resultCode == -1
                // Set on both outcomes, before the result code is checked.
                AdConfig.notificationPermissionAnswered = true
                if (accept) {
                    host.continueConnection()
                } else {
                    val act = host.activity
                    val msg = act.getString(R.string.notification_permission_declined)
                    ViewUtils.showToast(act, msg)
                    host.viewModel.updateConnectionStatus(ConnectionStatus.DISCONNECTED)
                }
            }
            1 -> {
                val vpn = value as Boolean
                if (vpn) {
                    host.continueConnection()
                } else {
                    // Counts declines in preferences, default 0; AppPreferences.preferences must
                    // be non-null here, since the !! throws otherwise.
                    val count = AppPreferences.preferences?.getInt("notification_dialog", 0)
                    // Example: the first decline reads 0 and stores 1, and the second stores 2.
                    // The third reads 2 and shows the dialog instead, after which the counter
                    // stops growing.
                    if (count!! >= 2) {
                        host.showNotificationPermissionDialog()
                    } else {
                        val current = AppPreferences.preferences?.getInt("notification_dialog", 0)
                        val editor = AppPreferences.preferences!!.edit()
                        editor.putInt("notification_dialog", current!! + 1)
                        editor.apply()
                        host.viewModel.updateConnectionStatus(ConnectionStatus.DISCONNECTED)
                        AdConfig.notificationPermissionDenied = true
                        val act = host.activity
                        val msg = act.getString(R.string.notification_declined_count)
                        ViewUtils.showToast(act, msg)
                        // Called even after DISCONNECTED is set, so the status that follows
                        // depends on continueConnection.
                        host.continueConnection()
                    }
                }
            }
            else -> {
                val ctx = host.activity
                // Below API 33 notifications need no runtime grant, so the dialog is skipped;
                // checkSelfPermission returns 0 when the permission is granted.
                val needPermission = if (Build.VERSION.SDK_INT >= 33) {
                    ContextCompat.checkSelfPermission(
                        ctx,
                        "android.permission.POST_NOTIFICATIONS"
                    ) != 0
                } else {
                    false
                }

                if (needPermission && SuccessfulInterstitialFlags.canShowNotificationPrompt()) {
                    val now = System.currentTimeMillis()
                    val editor = AppPreferences.preferences!!.edit()
                    // Stores the time the prompt is shown, in epoch milliseconds.
                    editor.putLong("last_notification_time", now)
                    editor.apply()
                    editor.apply()
                    host.showNotificationPermissionDialog()
                } else {
                    host.continueConnection()
                }
            }
        }
    }
}
