/*
 * Supplies view-model owner parts by kind: 0, 1 and 2 give the host activity's store, creation
 * extras and factory, which throw if detached, and any other kind gives the fragment itself.
 */
package app.serverlist

class FragmentOwnerProvider(
    private val fragment: ServerListFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().defaultViewModelProviderFactory
        else -> fragment
    }
}
