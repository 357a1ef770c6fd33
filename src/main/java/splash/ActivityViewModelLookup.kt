/*
 * Hands back the hosting activity's view-model store, creation extras or provider factory when
 * invoked, picked by a numeric type, so a splash fragment can get activity-scoped view-model parts
 * only when needed.
 */
package splash

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment

class ActivityViewModelLookup(
    fragment: SplashFragment,
    type: Int
) : Function0<Any> {

    val fragment = fragment
    val type = type

    override fun invoke(): Any {
        // Types 0 to 2 and 3 to 5 return the same three objects in the same order, and any other
        // type returns the fragment itself; requireActivity throws if the fragment is not
        // attached.
        return when (type) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            3 -> fragment.requireActivity().viewModelStore
            4 -> fragment.requireActivity().defaultViewModelCreationExtras
            5 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment // Default case
        }
    }
}
