/*
 * Routes one single-argument callback to the connect fragment, choosing its behaviour by a kind
 * code fixed at construction. Kind 0 moves a shared ad view into the ad frame or hides the frame,
 * kind 1 posts a follow-up action to the view, and any other kind passes a ConnectionEvent to
 * onUiStateChanged. The argument is cast without checks, so a value of the wrong type throws.
 */
package app.connect

import android.view.ViewGroup
import app.ads.ConnectBannerState as AdsHolder
import app.connect.ConnectFragmentAction as ConnectFragmentRunnable
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment

class ConnectFragmentCallback(
    private val kind: Int,
    private val fragment: ConnectFragment,
) : Function1<Any?, Unit> {
    /**
     * Same constructor with the arguments swapped, so callers can pass the fragment first.
     */
    constructor(fragment: ConnectFragment, kind: Int) : this(kind, fragment)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val f = fragment
                // A null or non-Boolean argument throws here, outside the try below.
                if (p1 as Boolean) {
                    try {
                        val b = f.binding
                        if (f.isAdded && b != null) {
                            // A view can have only one parent, so the ad view is detached from its
                            // previous one before being added. Adding it while still attached
                            // would throw IllegalStateException.
                            AdsHolder.adView?.let { adView ->
                                (adView.parent as? ViewGroup)?.removeView(adView)
                                b.adFrame.removeAllViews()
                                b.adFrame.addView(adView)
                                b.adFrame.show()
                            }
                        }
                    } catch (_: Exception) {}
                } else {
                    f.hideAdFrame()
                }
            }
            1 -> if (p1 as Boolean) {
                // Runs the action on a later main-thread pass; if the fragment has no view,
                // nothing is posted.
                fragment.view?.post(ConnectFragmentRunnable(fragment, 5))
            }
            else -> {
                val uiState = p1 as ConnectionEvent
                fragment.onUiStateChanged(uiState)
            }
        }
    }
}
