/*
 * Holds the All tab's views as constructor properties exposed to Java as fields. Four getter
 * aliases return the same objects under the names the tab's code reads, and rootServers and
 * getRoot both return rootView.
 */
package app.binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

/** Same binding under the name app.serverlist.ServersListBindingInflater builds. */
typealias FragmentServersListBinding = ServersListBinding

/**
 * Binding of layout fragment_servers_list (the All tab). adNameText is the "no servers yet" text
 * (loadServerTxt), server_list_not_found the "no match" text of a search (searchNotFoundLayout).
 */
class ServersListBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val adNameText: TextView,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val constraintLay: ConstraintLayout,
    @JvmField val lytNative: LinearLayout,
    @JvmField val serverListRecyclerView: RecyclerView,
    @JvmField val searchNotFoundLayout: TextView
) : ViewBinding {
    /**
     * The aliases have no backing fields, so they can never differ from the properties they read.
     */
    val swipeRefreshLayout: SwipeRefreshLayout get() = swipeRefresh
    val loadServerTxt: TextView get() = adNameText
    val rootServers: ConstraintLayout get() = rootView
    val recyclerview: RecyclerView get() = serverListRecyclerView

    override fun getRoot(): ConstraintLayout = rootView
}
