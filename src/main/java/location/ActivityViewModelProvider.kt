package location

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.location_fragment.LocationFragment

/**
 * Supplies the view-model store, creation extras or factory of the fragment's activity,
 * or the [LocationFragment] itself, depending on [kind].
 */
class ActivityViewModelProvider(val fragment: LocationFragment, val kind: Int) : () -> Any {
    /**
     * Used as a lazy supplier; kinds 0 to 2 call requireActivity, which throws if the fragment is
     * detached.
     */
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().defaultViewModelProviderFactory
        else -> fragment
    }
}
