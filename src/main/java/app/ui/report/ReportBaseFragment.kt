package app.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

/**
 * Base of the connection report screen: inflates the binding (getScreenSettings), sets the click
 * listeners up and logs the screen. Back (and the report's own close) goes through showReportAd,
 * whose base form leaves the screen.
 */
abstract class ReportBaseFragment<VB : ViewBinding, S, VM : androidx.lifecycle.ViewModel> : Fragment() {

    var binding: VB? = null

    abstract fun getScreenSettings(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract fun getViewModel(): app.ui.ViewModel

    abstract fun renderState(uiState: S)

    abstract fun setupClickListeners()

    abstract fun logScreenEvent()

    /** Leaves the report: back to the previous screen, or the task ends when there is none. */
    open fun showReportAd() {
        if (!findNavController().popBackStack()) requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showReportAd()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = getScreenSettings()(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        logScreenEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
