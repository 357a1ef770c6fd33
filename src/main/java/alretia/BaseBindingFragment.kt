/*
 * Adapts the app's generic base fragment to screen-specific hooks: each base callback forwards to
 * one abstract method, so a subclass fills in pieces without overriding the base. The one twist is
 * back navigation, which is sent through the interstitial step, with leaveScreen as the real exit.
 */
package alretia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.BaseFragment
import app.ui.ViewModel

/**
 * Base of the split-tunnel screen on the app's base fragment: the binding comes from
 * screenConfig, the view model from createViewModel; once the view exists the adapter and the
 * listeners are set up and the screen is logged. Each state of the view model reaches render.
 * Back (arrow or system) goes through setupInterstitial, whose callback leaves the screen.
 */
abstract class BaseBindingFragment<B : ViewBinding, U, V : ViewModel> : BaseFragment<B, U, V>() {

    abstract fun screenConfig(): (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract fun createViewModel(): V

    abstract fun setupAdapter()

    abstract fun setupInterstitial()

    abstract fun logScreenView()

    abstract fun render(uiState: U)

    abstract fun setupListeners()

    /** The binding while the view exists. */
    val _binding: B? get() = binding

    /**
     * The base gets a view model from createViewModel each time it asks.
     */
    override fun getViewModel(): V = createViewModel()

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B = screenConfig()

    override fun onDataLoaded(data: U) = render(data)

    /**
     * The order is adapter first, then listeners, then the screen log.
     */
    override fun onViewReady() {
        setupAdapter()
        setupListeners()
        logScreenView()
    }

    /**
     * Replaces the base back action. leaveScreen calls the base version directly, so the
     * interstitial callback can exit without coming back here.
     */
    override fun navigateBack() = setupInterstitial()

    /** Leaves the screen (to the previous one). */
    fun leaveScreen() = super.navigateBack()
}
