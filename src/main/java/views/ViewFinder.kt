package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** Child-view lookup of the hand-written bindings (androidx ViewBindings.findChildViewById). */
object ViewFinder {
    fun <T : View> findChildView(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
