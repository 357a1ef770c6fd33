/*
 * Inflates the exit rating dialog and finds its rating bar and two text buttons as soon as the
 * object is built, failing at once if any is missing. Instances come only from the static inflate.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.utilz.views.rating_bar.ScaleRatingBar

/** View binding of the rating dialog shown on back press from home (layout dialog_rating_exit). */
class RatingDialogBinding private constructor(private val root: ConstraintLayout) : ViewBinding {
    /**
     * Looks only among root's descendants through ViewBindings.findChildViewById; on null it
     * throws NullPointerException naming the missing resource, so a layout without R.id.txtExit
     * fails during construction.
     */
    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    val ratingBar: ScaleRatingBar = find(R.id.ratingBar)
    val txtCancel: TextView = find(R.id.txtCancel)
    val txtExit: TextView = find(R.id.txtExit)

    override fun getRoot(): ConstraintLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RatingDialogBinding =
            RatingDialogBinding(inflater.inflate(R.layout.dialog_rating_exit, null, false) as ConstraintLayout)
    }
}
