/*
 * A function object whose index selects what it returns. 0 gives the activity's ViewModelStore, 1
 * its default creation extras, 2 its default factory, and anything else the fragment.
 */
package app.ui.report

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connection_report_fragment.ConnectionReportFragment

class ViewModelFactoryLambda(
    private val fragment: ConnectionReportFragment,
    private val index: Int
) : () -> Any {
    override fun invoke(): Any = when (index) {
        // requireActivity throws if the fragment is not attached.
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().defaultViewModelProviderFactory
        else -> fragment
    }
}
