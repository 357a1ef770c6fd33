/*
 * Binds the connection report screen by resolving all its views by id under a ConstraintLayout
 * root while the object is being built. bind wraps a view that is already inflated, while inflate
 * hands the work to FragmentReportBindingInflater. Because the constructor is private, those are
 * the only two ways in, and both need every listed id to be present, since find throws on the
 * first missing one.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.report.FragmentReportBindingInflater
import com.facebook.shimmer.ShimmerFrameLayout
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

/** View binding of the connection report screen (layout fragment_report). */
class ConnectionReportBinding private constructor(private val root: ConstraintLayout) : ViewBinding {

    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Resolved in declaration order, so a missing titleText stops construction before any later
     * lookup runs.
     */
    val titleText: TextView = find(R.id.titleText)
    val back: ImageView = find(R.id.back)
    val serverFlag: ImageView = find(R.id.serverFlag)
    val ipText: TextView = find(R.id.ipText)
    val cityText: TextView = find(R.id.cityText)
    val textView: TextView = find(R.id.textView)
    val connectAgain: TextView = find(R.id.connectAgain)
    val container: LinearLayout = find(R.id.container)
    val shimmerContainerSetting: ShimmerFrameLayout = find(R.id.shimmerContainerSetting)
    val adFrame: FrameLayout = find(R.id.adFrame)

    override fun getRoot(): ConstraintLayout = root

    companion object {
        /**
         * Casts view to ConstraintLayout, which throws ClassCastException for any other root type,
         * and then resolves every field.
         */
        @JvmStatic
        fun bind(view: View): ConnectionReportBinding = ConnectionReportBinding(view as ConstraintLayout)

        /**
         * Passes the three arguments through unchanged; that inflater builds and returns the
         * binding.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConnectionReportBinding =
            FragmentReportBindingInflater(inflater, parent, attachToParent)
    }
}
