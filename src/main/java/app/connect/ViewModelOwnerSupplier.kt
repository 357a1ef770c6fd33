package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment

// Supplies the activity's view model store, creation extras or factory, chosen by kind
internal class ViewModelOwnerSupplier(
    private val fragment: ConnectFragment,
    private val kind: Int
) : Function0<Any> {
    /**
     * Kind 0 gives the store, 1 the creation extras, and any other value falls back to the
     * factory.
     */
    override operator fun invoke(): Any = when (kind) {
        // Uses the activity, not the fragment, so view models are shared across fragments; throws
        // if the fragment is detached.
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
