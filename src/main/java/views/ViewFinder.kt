package views

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

/** Child-view lookup of the hand-written bindings (androidx ViewBindings.findChildViewById). */
object ViewFinder {
    fun <T : View> findChildView(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)

    /** Shows or hides (gone) the fragment's view with this id; the last argument is unused. */
    fun setViewVisible(fragment: Fragment, id: Int, visible: Boolean, unused: Any?) {
        fragment.view?.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
