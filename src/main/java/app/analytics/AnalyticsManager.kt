package app.analytics

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import navigation.navigateTo

/** View and navigation helpers under the name the account helpers give them. */
object AnalyticsManager {
    /** A view of the id below [root] (not root itself), or null. */
    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById<View>(root, id)

    @JvmStatic
    fun navigate(fragment: Fragment, id: Int, args: Bundle?) = fragment.navigateTo(id, args)
}
