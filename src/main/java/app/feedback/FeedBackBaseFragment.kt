/*
 * Template base for feedback screens. Subclasses supply the binding inflater and the click wiring,
 * and the base calls them in a fixed order once the view is ready.
 */
package app.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.ui.BaseFragment
import app.ui.ViewModel

/**
 * Base of the feedback screen on the app's base fragment: the binding comes from
 * getScreenSettings; once the view exists the buttons get their listeners and are shuffled. Its
 * view models come from the activity's (Hilt) factory.
 */
abstract class FeedBackBaseFragment<B : ViewBinding, U, V : ViewModel> : BaseFragment<B, U, V>() {

    abstract fun getScreenSettings(): (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract fun setupClickListeners()

    open fun shuffleButtons() {}

    /**
     * The JvmName keeps this getter's JVM name, viewModelInstance, apart from the inherited
     * getViewModel it delegates to.
     */
    @get:JvmName("viewModelInstance") val viewModel: V get() = getViewModel()

    /**
     * View models are built by the hosting activity's factory rather than by a fragment-level one.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B = getScreenSettings()

    /**
     * Listeners are attached before shuffling, so shuffleButtons rearranges buttons that are
     * already wired. Its default does nothing.
     */
    override fun onViewReady() {
        setupClickListeners()
        shuffleButtons()
    }
}
