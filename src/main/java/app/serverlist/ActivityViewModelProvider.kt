/*
 * Supplies one of the host activity's view-model store, default creation extras or default
 * provider factory, chosen by kind.
 */
package app.serverlist

class ActivityViewModelProvider(
    private val kind: Int,
    private val fragment: GroupedServersFragment
) : () -> Any {
    override fun invoke(): Any {
        // Kinds 0 and 3 give the store, 1 and 4 the creation extras, and any other value,
        // including 2 and 5, the factory; requireActivity throws if the fragment is not attached.
        return when (kind) {
            0 -> {
                fragment.requireActivity().viewModelStore
            }
            1 -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }
            2 -> {
                fragment.requireActivity().defaultViewModelProviderFactory
            }
            3 -> {
                fragment.requireActivity().viewModelStore
            }
            4 -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }
            else -> {
                fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }

}
