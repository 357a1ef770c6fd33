/*
 * Routes the base fragment's lifecycle hooks to the speed test screen's abstract members.
 * onDataLoaded passes each value to renderState, and onViewReady runs listener setup, the shown
 * hook and logging in that order. Back is redirected, so a subclass that overrides onBackPressed
 * can still call the base form to leave.
 */
package speedtest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import ui.ScreenConfig

/**
 * Base of the speed test screen on the app's base fragment: the binding comes from
 * getScreenConfig; once the view exists the click listeners are attached, the screen is shown
 * (readings reset) and logged. Each reading of the view model reaches renderState. Back goes
 * through onBackPressed, whose base form leaves the screen.
 */
abstract class BaseFragment<B : ViewBinding, U, V : app.ui.ViewModel> : app.ui.BaseFragment<B, U, app.ui.ViewModel>() {

    abstract fun getScreenConfig(): ScreenConfig

    /** The screen's view model (app.speedtest2.LocationRepository) comes from the activity's Hilt factory. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    abstract fun logScreenView()

    abstract fun renderState(uiState: U)

    abstract fun onScreenShown()

    abstract fun setupClickListeners()

    /**
     * The cast to B is unchecked: a config that builds another binding type fails with
     * ClassCastException at inflation.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B =
        { inflater, parent, attach -> getScreenConfig()(inflater, parent, attach) as B }

    override fun onDataLoaded(data: U) {
        renderState(data)
    }

    /**
     * Listeners go on before onScreenShown resets the readings, and the screen is logged only
     * after both.
     */
    override fun onViewReady() {
        setupClickListeners()
        onScreenShown()
        logScreenView()
    }

    /**
     * Every back goes through onBackPressed, so an override sees it. The base onBackPressed calls
     * super.navigateBack, because calling this navigateBack would loop back into onBackPressed
     * without end.
     */
    override fun navigateBack() {
        onBackPressed()
    }

    /** Leaves the screen (back to the previous one, or the task ends when there is none). */
    open fun onBackPressed() {
        super.navigateBack()
    }
}
