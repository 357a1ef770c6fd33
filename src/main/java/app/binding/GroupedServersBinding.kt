/*
 * Holds the grouped tab's views as constructor properties, exposed to Java as plain fields. Four
 * read-only aliases return those same objects under the names the tab's code uses, and getRoot
 * returns rootLayout.
 */
package app.binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of layout fragment_grouped_servers (the grouped tab). emptyText is the "no servers yet"
 * text (loadServerTxt); permissionLayout the "no match" block of a search (searchNotFoundLayout).
 */
class GroupedServersBinding(
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val emptyText: TextView,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val requestLocationBtn: TextView,
    @JvmField val permissionLayout: LinearLayout,
    @JvmField val serverList: RecyclerView,
    @JvmField val titleText: TextView
) : ViewBinding {
    /**
     * Each alias is a getter with no backing field, so it always returns the value of the property
     * it names and never a separate view.
     */
    val swipeRefreshLayout: SwipeRefreshLayout get() = swipeRefresh
    val loadServerTxt: TextView get() = emptyText
    val searchNotFoundLayout: LinearLayout get() = permissionLayout
    val recyclerview: RecyclerView get() = serverList

    override fun getRoot(): ConstraintLayout = rootLayout
}
