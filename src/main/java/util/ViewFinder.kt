package util

import android.view.View
import androidx.viewbinding.ViewBindings
import alretia.BaseBindingFragment

/** View lookup of the split-tunnel binding and the screen's step after its back interstitial. */
object ViewFinder {
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    /** The back interstitial has closed: leave the screen. */
    fun bindAds(fragment: BaseBindingFragment<*, *, *>) {
        if (fragment.isAdded) fragment.leaveScreen()
    }
}
