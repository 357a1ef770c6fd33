/*
 * Handles a change on a rating control, acting only when the user made the change. It records the
 * value in a shared float ref, then branches on the rating. A rating of 4 or more opens the store
 * page for this app's package and closes the dialog. A rating of 0 shows a prompt and keeps the
 * dialog open. Any other rating closes the dialog and runs the follow-up handler.
 */
package app.dialogs

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import callbacks.BindContext
import app.binding.RatingItemBinding
import app.connect.ConnectActionHandler
import java.util.Date
import kotlin.jvm.internal.Ref
import prefs.AppPreferences
import rating.RatingSelectionListener
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * The rating row's listener: feeds `onRatingSelected`. (The R8-merged Firebase remote-config
 * fetch continuation of this class is in RatingResultCallbackLib.kt, left out.)
 */
class RatingResultCallback : RatingSelectionListener {
    /**
     * The fields are untyped and are cast back in `onRatingSelected`, so they must hold the
     * constructor's types.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(
        ratingRef: Ref.FloatRef,
        activity: FragmentActivity,
        binding: RatingItemBinding,
        dialog: Dialog,
        bindContext: BindContext,
        onDismiss: ConnectActionHandler
    ) {
        first = ratingRef
        second = activity
        third = binding
        fourth = dialog
        fifth = onDismiss
    }

    /**
     * Changes made by code, such as setting an initial value, arrive with fromUser false and are
     * ignored.
     */
    override fun onRatingSelected(rating: Float, fromUser: Boolean) {
        if (fromUser) {
            (first as Ref.FloatRef).element = rating
            (second as FragmentActivity).run {
                // For example, 4.0 or 4.5 takes this branch, 0 shows the toast, and 3.5 takes the
                // last branch.
                if (rating >= 4f) {
                    // If the preferences are null, the flag is not saved, but the link still opens
                    // and the dialog still closes.
                    AppPreferences.preferences?.let {
                        val editor = it.edit()
                        editor.putBoolean("rating_dialog_show_new", true)
                        editor.apply()
                    }
                    // The store link is built from the package name of the binding's root context.
                    ViewUtils.openLink(this, "https://play.google.com/store/apps/details?id=${(third as RatingItemBinding).root.context.packageName}")
                    (fourth as Dialog).dismiss()
                } else if(rating == 0f) {
                    ViewUtils.showToast(this, this.getString(R.string.please_select_rating))
                } else {
                    AppPreferences.preferences?.let {
                        val editor = it.edit()
                        editor.putBoolean("rating_dialog_show_new", true)
                        editor.apply()
                    }
                    (fourth as Dialog).dismiss()
                    (fifth as ConnectActionHandler).invoke()
                }
            }
        }
    }
}
