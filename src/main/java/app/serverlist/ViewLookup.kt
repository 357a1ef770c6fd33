package app.serverlist

import android.view.View
import androidx.viewbinding.ViewBindings

/** Child-view lookup of the server screens' hand-written bindings (ViewBindings.findChildViewById). */
object ViewLookup {
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    fun x(rootView: View, id: Int): View? = findChildViewById(rootView, id)
}
