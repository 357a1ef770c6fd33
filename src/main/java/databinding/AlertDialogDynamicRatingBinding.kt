/*
 * Inflates the inline rating layout and resolves its close icon and star bar once, during
 * construction. A missing view throws a NullPointerException naming the resource, so the layout
 * must keep both ids.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.utilz.views.rating_bar.ScaleRatingBar

/** View binding of the connection report's inline rating view (layout alert_dialog_dynamic_rating). */
class AlertDialogDynamicRatingBinding private constructor(private val root: LinearLayout) : ViewBinding {
    /**
     * Searches only the root's descendants for the id.
     */
    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    val close: ImageView = find(R.id.close)
    val rbLevel: ScaleRatingBar = find(R.id.rbLevel)

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AlertDialogDynamicRatingBinding {
            // Inflating unattached returns the layout's own root rather than parent, which the
            // cast below needs; attaching is then done by hand, and parent must be non-null.
            val view = inflater.inflate(R.layout.alert_dialog_dynamic_rating, parent, false)
            if (attachToParent) parent!!.addView(view)
            return AlertDialogDynamicRatingBinding(view as LinearLayout)
        }
    }
}
