/*
 * Inflates fragment_grouped_servers and wraps its views in a GroupedServersBinding. Each required
 * child is looked up by ID, and the call throws as soon as one is missing, so the layout and this
 * lookup list must change together. The root must be a ConstraintLayout and each child the type it
 * is cast to, or the casts throw ClassCastException.
 */
package app.serverlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.GroupedServersBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import android.widget.LinearLayout
import android.widget.TextView

class GroupedServersBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> GroupedServersBinding {
    companion object {
        /**
         * The inflater holds no state, so this one instance serves every call.
         */
        val INFLATER = GroupedServersBindingInflater()
    }

    override operator fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        inflateAttachParent: Boolean
    ): GroupedServersBinding {
        // Inflating without attaching makes the returned view the layout root rather than the
        // parent; attaching is done by hand below.
        val view = layoutInflater.inflate(R.layout.fragment_grouped_servers, viewGroup, false)
        if (inflateAttachParent) {
            // When attachment is requested the parent must be non-null, or the !! throws.
            viewGroup!!.addView(view)
        }
        val id = R.id.empty
        val findViewById: View? = view.findViewById(id)
        // The message carries the full resource name, for example "Missing required view with ID:
        // <package>:id/empty".
        if (findViewById == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        }
        val emptyText = findViewById as TextView
        val id2 = R.id.lottie_no_server
        val findViewById2: View? = view.findViewById(id2)
        if (findViewById2 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id2)))
        }
        // lottie_no_server is required as well, so removing it from the layout makes inflation
        // throw.
        val lottieServer = findViewById2 as LottieAnimationView
        val id3 = R.id.pullToRefresh
        val findViewById3: View? = view.findViewById(id3)
        if (findViewById3 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id3)))
        }
        val swipeRefresh = findViewById3 as SwipeRefreshLayout
        val id4 = R.id.requestLocationBtn
        val findViewById4: View? = view.findViewById(id4)
        if (findViewById4 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id4)))
        }
        val requestLocationBtn = findViewById4 as TextView
        val id5 = R.id.requestPermissionLayout
        val findViewById5: View? = view.findViewById(id5)
        if (findViewById5 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id5)))
        }
        val permissionLayout = findViewById5 as LinearLayout
        val id6 = R.id.server_list_recyclAdapter
        val findViewById6: View? = view.findViewById(id6)
        if (findViewById6 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id6)))
        }
        val serverList = findViewById6 as RecyclerView
        // titleServerLinear2 is the title the gradient is painted on (ViewTaskRunnable 6).
        val id7 = R.id.titleServerLinear2
        val findViewById7: View? = view.findViewById(id7)
        if (findViewById7 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id7)))
        }
        // The arguments are positional, so any change to the order of GroupedServersBinding's
        // constructor parameters must be mirrored here.
        return GroupedServersBinding(
            view as ConstraintLayout,
            emptyText, swipeRefresh, requestLocationBtn, permissionLayout, serverList, findViewById7 as TextView
        )
    }

}
