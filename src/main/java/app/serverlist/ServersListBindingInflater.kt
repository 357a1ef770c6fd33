/*
 * Builds a FragmentServersListBinding by inflating the server list layout and looking up each
 * required view. If a view is missing, it throws a NullPointerException naming the first missing
 * id.
 */
package app.serverlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.FragmentServersListBinding
import util.ViewFinder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

class ServersListBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentServersListBinding {

    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentServersListBinding {
        // Inflating with the parent but with attachToRoot false gives the root its layout params
        // from p2. Attaching is then done by hand only when p3 is true, and that case needs a
        // non-null p2.
        val root = p1.inflate(R.layout.fragment_servers_list, p2, false)
        if (p3) {
            p2!!.addView(root)
        }

        // The lookup result is cast to a nullable type, so a missing view reaches the elvis branch
        // instead of failing the cast on null.
        val adNameText = ViewFinder.findChildViewById(root, R.id.adNameText) as TextView? ?: run {
            val message = "Missing required view with ID: ${root.resources.getResourceName(R.id.adNameText)}"
            throw NullPointerException(message)
        }

        val swipeRefresh = ViewFinder.findChildViewById(root, R.id.swipeRefresh) as SwipeRefreshLayout? ?: run {
            val message = "Missing required view with ID: ${root.resources.getResourceName(R.id.swipeRefresh)}"
            throw NullPointerException(message)
        }

        // The root view itself is the constraint layout
        val constraintLay = root as ConstraintLayout

        val lytNative = ViewFinder.findChildViewById(root, R.id.lyt_native) as LinearLayout? ?: run {
            val message = "Missing required view with ID: ${root.resources.getResourceName(R.id.lyt_native)}"
            throw NullPointerException(message)
        }

        val recyclerView = ViewFinder.findChildViewById(root, R.id.server_list_recycler_view) as RecyclerView? ?: run {
            val message = "Missing required view with ID: ${root.resources.getResourceName(R.id.server_list_recycler_view)}"
            throw NullPointerException(message)
        }

        // The "no match" text of a search
        val notFound = ViewFinder.findChildViewById(root, R.id.server_list_not_found) as TextView? ?: run {
            val message = "Missing required view with ID: ${root.resources.getResourceName(R.id.server_list_not_found)}"
            throw NullPointerException(message)
        }

        return FragmentServersListBinding(
            rootView = constraintLay,
            adNameText = adNameText,
            swipeRefresh = swipeRefresh,
            constraintLay = constraintLay,
            lytNative = lytNative,
            serverListRecyclerView = recyclerView,
            searchNotFoundLayout = notFound
        )
    }

    companion object {
        /**
         * The class holds no state, so one shared instance serves every inflation.
         */
        val inflater = ServersListBindingInflater()
    }
}
