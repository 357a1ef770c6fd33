/*
 * Waits 400 ms, then opens the gift box dialog if the coroutine is still active and the fragment
 * is added, visible and attached to an activity. It inflates the dialog layout, checks that every
 * expected child is present and wraps the kept ones in CountdownViews. Then it sets up the window,
 * records in preferences that the dialog was shown and starts a countdown from the fragment's
 * pendingTime. That running timer is handed to the dismiss listener and to both button handlers.
 * The preference is written before the dialog is shown, so it is set even if showing fails.
 */
package app.connect

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.shared_components.custom_views.NavigationBar
import app.binding.CountdownViews
import app.dialogs.ActivityDialog
import app.dialogs.DismissCallback
import app.dialogs.GiftBoxCountdownTimer
import app.dialogs.ServerClickListener
import app.billing.ActionTask
import extensions.setSafeClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import prefs.AppPreferences

class GiftBoxDialogCoroutine(
    private val fragment: ConnectFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val scope = p1
        // Cancellation during this delay throws and ends the coroutine without showing anything.
        delay(400L)
        if (scope.isActive) {
            // pendingTime is read before the visibility checks, so the countdown uses the value
            // current after the delay.
            val countDownMillis = fragment.pendingTime
            // A fragment that was detached or hidden during the delay gets no dialog.
            if (!fragment.isAdded || !fragment.isVisible) return
            val ctx = fragment.activity ?: return
            val onOpenGift = ConnectActionHandler(fragment, 13)
            val dialog = ActivityDialog(ctx)
            // Inflated with no parent, so layout_ attributes on the layout root have no parent to
            // apply to; the dialog's content view supplies the sizing instead.
            val v = LayoutInflater.from(ctx).inflate(R.layout.dialog_gift_box, null, false)

            // Looks up a required child view and fails with its resource name when it is missing
            fun <T : View> View.requireChild(@IdRes id: Int): T =
                ViewBindings.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // A missing id throws a NullPointerException naming the resource, before the dialog is
            // configured or shown.
            val btnClose = v.requireChild<AppCompatImageView>(R.id.btnClose)
            val tvTimer = v.requireChild<MaterialTextView>(R.id.tvTimer)
            // Presence checks only: these views are required in the layout but are not kept in
            // CountdownViews.
            v.requireChild<LinearLayout>(R.id.llTimer)
            val tvHours = v.requireChild<MaterialTextView>(R.id.tvHours)
            val tvContent = v.requireChild<MaterialTextView>(R.id.tvContent)
            v.requireChild<AppCompatImageView>(R.id.ivGift)
            val viewDivider = v.requireChild<View>(R.id.viewDivider)
            v.requireChild<NavigationBar>(R.id.navigationBar)
            val openGift = v.requireChild<MaterialButton>(R.id.openGift)
            v.requireChild<MaterialTextView>(R.id.tvTitle)
            v.requireChild<MaterialTextView>(R.id.txtValue)
            val views = CountdownViews(
                v as ConstraintLayout,
                btnClose,
                tvTimer,
                tvHours,
                tvContent,
                viewDivider,
                openGift,
            )

            // Window features must be requested before content is set, so this call has to stay
            // ahead of setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(views.root)
            // The dialog ignores back presses and outside touches, so it closes only through the
            // open and close buttons or code.
            dialog.setCancelable(false)

            // Replaces the window's default background with the trans color resource, resolved
            // against the activity theme.
            dialog.window?.setBackgroundDrawable(
                ColorDrawable(
                    ctx.resources.getColor(
                        R.color.trans,
                        ctx.theme
                    ),
                ),
            )

            // The !! throws if the shared preferences object has not been set up yet; apply writes
            // asynchronously.
            AppPreferences.preferences!!.edit().apply {
                putBoolean("show_gift_box_dialog", true)
                apply()
            }

            // The timer is started before the dialog appears, so the countdown begins even though
            // show comes later.
            val startInitialTimer = GiftBoxCountdownTimer(
                countDownMillis,
                views,
                ctx,
                dialog
            ).start()

            // Handler kind 0 receives the running timer, so it can reach it when the dialog is
            // dismissed by any path.
            dialog.setOnDismissListener(
                DismissCallback(
                    startInitialTimer,
                    0
                )
            )
            dialog.show()
            // Both buttons receive the dialog and the same timer; the open handler also gets the
            // kind-13 action built above.
            openGift.setSafeClick(
                ServerClickListener(
                    dialog,
                    onOpenGift,
                    startInitialTimer
                )
            )
            btnClose.setSafeClick(
                ActionTask(
                    7,
                    dialog,
                    startInitialTimer
                )
            )
        }
    }
}
