/*
 * Returns one part of the host activity's view-model setup according to kind: 0 gives the
 * ViewModelStore, 1 gives the default creation extras, and any other value gives the default
 * factory. requireActivity throws if the fragment is not attached.
 */
package premium.binding

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment

class PremiumViewModelProviderLambda(
    val fragment: PremiumFragment,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 ->  fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
