/*
 * Deferred action that recolors one text view: type 0 sets white, every other type sets black.
 */
package location

import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.location_fragment.LocationFragment

import androidx.core.content.ContextCompat

class TextColorAction(val itemText:MaterialTextView,val fragment:LocationFragment,val type:Int):Function0<Unit> {
    override fun invoke() {
        when(type)
        {
            0->{
                // Both branches call requireContext, which throws IllegalStateException if the
                // fragment is not attached when the action runs.
                itemText.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.white
                    )
                )
            }
            else->{
                // Any type value other than 0, including negatives, lands here.
                itemText.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black
                    )
                )
            }
        }
    }
}
