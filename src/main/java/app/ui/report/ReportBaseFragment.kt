/*
 * Adapts the app's generic base fragment to the report screen's hooks. The binding inflater, data
 * rendering, view setup and back handling are each routed to an abstract or open method that the
 * report subclass supplies.
 */
package app.ui.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.ui.BaseFragment

/**
 * Base of the connection report screen on the app's base fragment: the binding comes from
 * getScreenSettings; once the view exists the click listeners are set up and the screen is logged.
 * Back (and the report's own close) goes through showReportAd, whose base form leaves the screen.
 */
abstract class ReportBaseFragment<VB : ViewBinding, S, VM : androidx.lifecycle.ViewModel> : BaseFragment<VB, S, app.ui.ViewModel>() {

    abstract fun getScreenSettings(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract fun renderState(uiState: S)

    abstract fun setupClickListeners()

    abstract fun logScreenEvent()

    /** Leaves the report: back to the previous screen, or the task ends when there is none. */
    open fun showReportAd() {
        // popBackStack returns false when nothing is left to pop; the activity is then finished
        // instead of staying on an empty host.
        if (!findNavController().popBackStack()) requireActivity().finish()
    }

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB = getScreenSettings()

    /**
     * Every loaded data state is passed to renderState unchanged.
     */
    override fun onDataLoaded(data: S) = renderState(data)

    /**
     * Listeners are set up before the screen is logged, and both happen only once the view exists.
     */
    override fun onViewReady() {
        setupClickListeners()
        logScreenEvent()
    }

    /**
     * Every back action, system or base-driven, goes through showReportAd, so overriding it
     * changes both.
     */
    override fun navigateBack() = showReportAd()
}
