/*
 * Inflates the connection-failed dialog layout with no parent and resolves its two text views by
 * id while the binding is being built. A missing id throws NullPointerException naming the
 * resource. Casting the inflated view to LinearLayout throws ClassCastException if the layout has
 * another top view type. The private constructor leaves inflate as the only way to create one.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

/** View binding of the "connection failed" dialog (layout dialog_connection_failed). */
class ConnectionFailedDialogBinding private constructor(private val root: LinearLayout) : ViewBinding {
    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    val txtChangeServer: TextView = find(R.id.txtChangeServer)
    val txtTryAgain: TextView = find(R.id.txtTryAgain)

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConnectionFailedDialogBinding =
            ConnectionFailedDialogBinding(inflater.inflate(R.layout.dialog_connection_failed, null, false) as LinearLayout)
    }
}
