/*
 * Runs one account-screen step chosen by the numeric action code, returning Unit for every code
 * except 0, which returns a new sessions adapter. The sign-out and delete codes read the stored
 * login token and pass it, with a Bearer prefix, to the fragment's view model. Codes 7 and 8
 * instead build a confirmation dialog whose confirm button gets a new instance of this class
 * carrying code 3 or 1, so the request waits until that button's listener runs it. Code 9 likewise
 * creates an instance with code 2 for the offline dialog, and any code not listed opens the
 * premium screen.
 */
package app.account.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import bind.BindContext
import util.ViewFinder
import app.binding.ContainerBinding
import app.crash.FunctionAdapter
import app.dialogs.DialogFinishAction
import app.dialogs.ServerClickListener
import extensions.ViewExtensions
import prefs.AppPreferences
import dialogs.DialogUtils
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account.AccountFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * One of the account screen's actions, chosen by [action]:
 * 0 sessions adapter, 1 sign out, 2 retry loading, 3 delete account, 4 and 5 toggle the devices list,
 * 6 refresh sessions, 7 delete dialog, 8 sign-out dialog, 9 load if online, else open the next screen.
 */
class AccountDialogAction(
    val fragment: AccountFragment,
    val action: Int
) : () -> Any {
    override fun invoke(): Any {
        when (action) {
            // Only this branch returns something other than Unit, so callers that use the result
            // must invoke an instance built with code 0.
            0 -> return SessionsAdapter(FunctionAdapter(fragment, 13))
            1 -> {
                val viewModel = fragment.viewModel
                val sharedPreferences = AppPreferences.sharedPreferences
                // The token is read from preferences on every invocation rather than cached, so a
                // token stored after this object was built is still used.
                val token = "Bearer " + sharedPreferences?.getString("loginToken", "")
                viewModel.signOut(token)
                return Unit
            }
            2 -> {
                fragment.startLoadingDelay()
                return Unit
            }
            3 -> {
                val viewModel = fragment.viewModel
                val sharedPreferences = AppPreferences.sharedPreferences
                val token = "Bearer " + sharedPreferences?.getString("loginToken", "")
                viewModel.deleteAccount(token)
                return Unit
            }
            4 -> {
                fragment.toggleDevicesList()
                return Unit
            }
            5 -> {
                fragment.toggleDevicesList()
                return Unit
            }
            6 -> {
                fragment.refreshSessions()
                return Unit
            }
            7 -> {
                // A fragment with no activity gets no dialog; in that case nothing happens and
                // Unit is returned.
                val activity = fragment.activity
                if (activity != null) {
                    // Built now but handed only to the delete button's click listener below, so
                    // the delete request is not sent while the dialog is being set up.
                    val deleteAction = AccountDialogAction(fragment, 3)
                    val dismissAction = BindContext(6)
                    val dialog = Dialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_account, null, false)
                    val layout = view as ConstraintLayout
                    // missingId is advanced just before each lookup, so when the nested checks
                    // fall through it holds the id of the first view that was not found.
                    var missingId = R.id.txtCancel
                    val txtCancel = ViewFinder.findChildViewById(view, R.id.txtCancel) as MaterialTextView?
                    if (txtCancel != null) {
                        missingId = R.id.txtDelete
                        val txtDelete = ViewFinder.findChildViewById(view, R.id.txtDelete) as MaterialTextView?
                        if (txtDelete != null) {
                            missingId = R.id.txtDeleteTitle
                            if ((ViewFinder.findChildViewById(view, R.id.txtDeleteTitle) as MaterialTextView?) != null) {
                                missingId = R.id.txtDeleteMessage
                                if ((ViewFinder.findChildViewById(view, R.id.txtDeleteMessage) as MaterialTextView?) != null) {
                                    ContainerBinding(layout, txtCancel, txtDelete, 0)
                                    // Not cancelable, so back presses and touches outside the
                                    // dialog do not close it.
                                    dialog.setCancelable(false)
                                    dialog.setContentView(layout)
                                    val window = dialog.window
                                    if (window != null) {
                                        // A ColorDrawable with color 0 is fully transparent,
                                        // removing the default window background so the layout's
                                        // own shape shows through.
                                        window.setBackgroundDrawable(ColorDrawable(0))
                                        // Width is 85 percent of the screen width truncated to
                                        // whole pixels; for example, 1080 px gives 918. The height
                                        // argument -2 is WRAP_CONTENT.
                                        window.setLayout(
                                            (activity.resources.displayMetrics.widthPixels * 0.85).toInt(),
                                            -2
                                        )
                                        // 17 is Gravity.CENTER, centering the dialog horizontally
                                        // and vertically.
                                        window.setGravity(17)
                                        val layoutParams = window.attributes
                                        if (layoutParams != null) {
                                            layoutParams.dimAmount = 0.75f
                                            // dimAmount only takes effect with the dim-behind
                                            // flag, which is the value 2 OR-ed in here while
                                            // keeping the existing flags.
                                            layoutParams.flags = layoutParams.flags or 2
                                        }
                                        // The attributes are written back so the changed dim
                                        // settings reach the window.
                                        window.attributes = layoutParams
                                        window.setWindowAnimations(R.style.DialogAnimation)
                                    }
                                    // The delete button gets ServerClickListener with the dialog,
                                    // the activity and the deferred delete action. The cancel
                                    // button gets DialogFinishAction with the dismiss action. The
                                    // trailing 1 is passed to both listeners here, while the
                                    // sign-out dialog passes 2.
                                    ViewExtensions.setOnClick(txtDelete, ServerClickListener(dialog, activity, deleteAction, 1))
                                    ViewExtensions.setOnClick(txtCancel, DialogFinishAction(dialog, activity, dismissAction, 1))
                                    dialog.show()
                                    return Unit
                                }
                            }
                        }
                    }
                    // Reached only when a required view is missing; the exception names it by its
                    // full resource name.
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                return Unit
            }
            8 -> {
                val activity = fragment.activity
                if (activity != null) {
                    // Same dialog setup as code 7 but built from the sign-out layout, with the
                    // deferred action carrying code 1 so sign-out is sent only from the confirm
                    // button's listener.
                    val signOutAction = AccountDialogAction(fragment, 1)
                    val dismissAction = BindContext(6)
                    val dialog = Dialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_sign_out, null, false)
                    val layout = view as ConstraintLayout
                    // The checks run txtCancel, rating_description, then txtSignOut; the first one
                    // missing is named in the exception.
                    var missingId = R.id.txtCancel
                    val txtCancel = ViewFinder.findChildViewById(view, R.id.txtCancel) as MaterialTextView?
                    if (txtCancel != null) {
                        missingId = R.id.rating_description
                        if ((ViewFinder.findChildViewById(view, R.id.rating_description) as MaterialTextView?) != null) {
                            missingId = R.id.txtSignOut
                            val txtSignOut = ViewFinder.findChildViewById(view, R.id.txtSignOut) as MaterialTextView?
                            if (txtSignOut != null) {
                                ContainerBinding(layout, txtCancel, txtSignOut, 14)
                                dialog.setCancelable(false)
                                dialog.setContentView(layout)
                                val window = dialog.window
                                if (window != null) {
                                    window.setBackgroundDrawable(ColorDrawable(0))
                                    window.setLayout(
                                        (activity.resources.displayMetrics.widthPixels * 0.85).toInt(),
                                        -2
                                    )
                                    window.setGravity(17)
                                    val layoutParams = window.attributes
                                    if (layoutParams != null) {
                                        layoutParams.dimAmount = 0.75f
                                        layoutParams.flags = layoutParams.flags or 2
                                    }
                                    window.attributes = layoutParams
                                    window.setWindowAnimations(R.style.DialogAnimation)
                                }
                                ViewExtensions.setOnClick(txtSignOut, ServerClickListener(dialog, activity, signOutAction, 2))
                                ViewExtensions.setOnClick(txtCancel, DialogFinishAction(dialog, activity, dismissAction, 2))
                                dialog.show()
                                return Unit
                            }
                        }
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                // As with code 7, a fragment with no activity makes this step do nothing.
                return Unit
            }
            9 -> {
                val activity = fragment.activity
                if (activity != null) {
                    // Load right away when online, otherwise offer a retry
                    if (ViewUtils.isNetworkAvailable(activity)) {
                        fragment.startLoadingDelay()
                    } else {
                        // The dialog receives an instance with code 2, and invoking that instance
                        // calls startLoadingDelay on the fragment.
                        DialogUtils.showDialog(activity, AccountDialogAction(fragment, 2))
                    }
                }
                return Unit
            }
            else -> {
                // Covers every code outside 0 to 9. The bundle carries ARG_FROM_ACCOUNT set to
                // true for the destination to read.
                val bundle = Bundle()
                bundle.putBoolean("ARG_FROM_ACCOUNT", true)
                ViewFinder.navigate(fragment, R.id.premiumFragment, bundle)
                return Unit
            }
        }
    }
}
