/*
 * Supplies, on each invoke, the host activity's view-model store (kind 0), default creation extras
 * (kind 1) or default view-model factory (any other kind).
 */
package app.connection2

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment

class ActivityViewModelLookup(
    private val fragment: ConnectionSuccessFragment,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
