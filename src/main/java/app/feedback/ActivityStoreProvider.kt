/*
 * Each time it is invoked, it returns something from the hosting activity chosen by index: 0 gives
 * the view-model store, 1 the default creation extras and 2 the default factory; any other index
 * returns the fragment itself.
 */
package app.feedback

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment

class ActivityStoreProvider(
    val activity: FeedBackFragment,
    val index: Int
) :
    () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> activity.requireActivity().viewModelStore
            1 -> activity.requireActivity().defaultViewModelCreationExtras
            2 -> activity.requireActivity().defaultViewModelProviderFactory
            else -> activity
        }
    }
}
