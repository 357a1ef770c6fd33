/*
 * Inflates the disconnect dialog with no parent, casts its top view to LinearLayout and resolves
 * the cancel and disconnect texts while the binding is being built. A missing id throws
 * NullPointerException naming the resource. With a null parent, the top view's layout_ attributes
 * from the XML are not turned into layout parameters.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

/** View binding of the disconnect confirmation dialog (layout dialog_disconnect). */
class DisconnectDialogBinding private constructor(private val root: LinearLayout) : ViewBinding {
    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    val txtCancel: TextView = find(R.id.txtCancel)
    val txtDisconnect: TextView = find(R.id.txtDisconnect)

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DisconnectDialogBinding =
            DisconnectDialogBinding(inflater.inflate(R.layout.dialog_disconnect, null, false) as LinearLayout)
    }
}
