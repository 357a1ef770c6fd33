/*
 * Reacts to user changes on a rating control inside a dialog by recording the rating in a shared
 * float reference and choosing one of three outcomes. High ratings open the app's store page and
 * then call listener, mid ratings call cancelListener, and zero only shows a toast. The first two
 * outcomes set a preference flag and dismiss the dialog before calling back. The type branches
 * differ only in how the package name is read.
 */
package app.dialogs

import android.app.Dialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.binding.ContainerBinding
import app.binding.RatingBarBinding
import app.connect.ConnectActionHandler

import kotlin.jvm.internal.Ref
import prefs.AppPreferences
import rating.RatingChangeListener
import androidx.viewbinding.ViewBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * type 0 expects a RatingBarBinding; other values take any binding (the package name is read from
 * its root). Both run the listeners as plain functions.
 */
class RatingBarListener(
    @JvmField val ratingRef: Ref.FloatRef,
    @JvmField val context: FragmentActivity,
    @JvmField val bindingAny: ViewBinding,
    @JvmField val dialog: Dialog,
    @JvmField val listener: Function0<*>,
    @JvmField val cancelListener: Function0<*>,
    @JvmField val type: Int
) : RatingChangeListener {

    override fun onRatingChanged(rating: Float, fromUser: Boolean) {
        when (type) {
            0 -> {
                // Programmatic changes are ignored, so setting the rating from code neither stores
                // it nor dismisses the dialog.
                if (fromUser) {
                    // The reference is shared with the caller and updated before the checks, so it
                    // holds the latest value even when the zero case keeps the dialog open.
                    ratingRef.element = rating
                    val context = context
                    val dialog = dialog
                    // Thresholds: 4.0 or 5.0 take this path, 3.5 falls to the last branch, and
                    // exactly 0.0 shows the toast.
                    if (ratingRef.element >= 4.0f) {
                        val preferences = AppPreferences.preferences
                        // With no preferences object the flag is not saved, but the link,
                        // dismissal and callback still happen.
                        if (preferences != null) {
                            val editor = preferences.edit()
                            editor.putBoolean("rating_dialog_show_new", true)
                            editor.apply()
                        }
                        ViewUtils.openLink(
                            context,
                            "https://play.google.com/store/apps/details?id=${(bindingAny as RatingBarBinding).root.context.packageName}"
                        )
                        dialog.dismiss()
                        listener.invoke()
                    } else if (ratingRef.element == 0.0f) {
                        val string = context.getString(R.string.please_select_rating)
                        ViewUtils.showToast(context, string)
                    } else {
                        val preferences = AppPreferences.preferences
                        if (preferences != null) {
                            val editor = preferences.edit()
                            editor.putBoolean("rating_dialog_show_new", true)
                            editor.apply()
                        }
                        dialog.dismiss()
                        cancelListener.invoke()
                    }
                }
            }

            else -> {
                // Same flow as type 0, but the binding is used without a cast, so the package name
                // comes from any binding's root view.
                if (fromUser) {
                    ratingRef.element = rating
                    val context = context
                    val dialog = dialog
                    if (ratingRef.element >= 4.0f) {
                        val preferences = AppPreferences.preferences
                        if (preferences != null) {
                            val editor = preferences.edit()
                            editor.putBoolean("rating_dialog_show_new", true)
                            editor.apply()
                        }
                        ViewUtils.openLink(
                            context,
                            "https://play.google.com/store/apps/details?id=${bindingAny.root.context.packageName}"
                        )
                        dialog.dismiss()
                        listener.invoke()
                    } else if (ratingRef.element == 0.0f) {
                        val string = context.getString(R.string.please_select_rating)
                        ViewUtils.showToast(context, string)
                    } else {
                        val preferences = AppPreferences.preferences
                        if (preferences != null) {
                            val editor = preferences.edit()
                            editor.putBoolean("rating_dialog_show_new", true)
                            editor.apply()
                        }
                        dialog.dismiss()
                        cancelListener.invoke()
                    }
                }
            }
        }
    }
}
