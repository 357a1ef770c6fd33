/*
 * A posted premium-screen step that calls navigateToNextScreen whatever its code. It returns Unit
 * to fit the () -> Any? type its callers hold.
 */
package premium.binding

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment

/**
 * A premium-screen step run while the fragment is attached (FragmentRunnable posts it): every
 * code (0, 1, 2) moves on from the premium screen, as PremiumStateCallback's kinds 0 and 1 do.
 */
class PremiumFragmentAction(val fragment: PremiumFragment, val code: Int) : () -> Any? {
    override fun invoke(): Any? {
        fragment.navigateToNextScreen()
        return Unit
    }
}
