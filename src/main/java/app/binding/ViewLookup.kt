package app.binding

import android.view.View
import androidx.viewbinding.ViewBindings

/** Child-view lookup of the hand-written bindings (androidx ViewBindings.findChildViewById). */
object ViewLookup {
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
