/*
 * Supplies the inflater lambda that builds FragmentLanguagesBinding from the languages layout. It
 * inflates without attaching and adds the root to the parent only when asked. Each required child
 * is checked through requireView, and five views are passed to the binding. The title, background
 * and text views are checked but not kept.
 */
package app.ui.languages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentLanguagesBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import util.ViewFinder

class LanguagesBindingInflater {
    companion object {
        val BINDING_INFLATER: LayoutInflater.(ViewGroup?, Boolean) -> FragmentLanguagesBinding =
            { viewGroup, attachToRoot ->
                val root = inflate(R.layout.fragment_languages, viewGroup, false)
                if (attachToRoot) {
                    // Needs a non-null parent whenever attachToRoot is true.
                    viewGroup!!.addView(root)
                }
                val adFrame = root.requireView<FrameLayout>(R.id.ad_frame)
                val btnBack = root.requireView<ImageButton>(R.id.btn_back)
                val done = root.requireView<MaterialButton>(R.id.done)
                root.requireView<TextView>(R.id.lang_title)
                val languagesList = root.requireView<RecyclerView>(R.id.languages_list)
                root.requireView<ConstraintLayout>(R.id.lang_bg)
                root.requireView<MaterialTextView>(R.id.languagesTextView)
                FragmentLanguagesBinding(
                    root as ConstraintLayout,
                    adFrame,
                    btnBack,
                    done,
                    languagesList
                )
            }

        // Looks up a child view that the layout must contain, naming the missing id otherwise
        private inline fun <reified T : View> View.requireView(id: Int): T {
            val child: View? = ViewFinder.findChildView(this, id)
            // A null result falls through to the exception below. A found view of a different
            // class fails this cast with ClassCastException instead.
            return child as T?
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        }
    }
}
