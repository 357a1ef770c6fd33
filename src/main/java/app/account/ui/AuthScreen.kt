/*
 * Drives a view-binding fragment through a fixed order. onCreateView inflates and keeps the
 * binding. onViewCreated calls onViewReady and only then starts collecting the view model's
 * stateFlow. onDestroyView drops the binding. Subclasses supply only the four abstract hooks. The
 * shared state is the binding field and the identity of the last data object handed over.
 */
package app.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.launch

/**
 * Core of the account screens' bases (account page, sign in/up, forgot password, code, new
 * password): inflates the binding, lets the screen set up its views once the view exists, and hands
 * each new state of the screen's view model (app.ui.ViewModel.stateFlow data) to it while the view
 * is started. A state is handed over once: coming back to the screen does not replay the last one
 * (which would navigate again). View models come from the host activity's factory (the app's
 * view-model map), also for the fragment-scoped ones.
 */
abstract class AuthScreen<B : ViewBinding, U> : Fragment() {

    /**
     * Held only from onCreateView to onDestroyView, so the fragment keeps no reference to a
     * destroyed view tree while it sits on the back stack.
     */
    private var currentBinding: B? = null

    /** The binding; only while the view exists. */
    val binding: B
        get() = currentBinding!!

    /**
     * Lives on the fragment rather than the view, so it survives a view rebuild, and a
     * re-collected flow that emits the same object again is skipped.
     */
    private var handledState: Any? = null

    protected abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): B

    protected abstract fun stateViewModel(): app.ui.ViewModel

    protected abstract fun onState(state: U)

    /** Runs once the view exists, before states are handed over. */
    protected abstract fun onViewReady()

    /**
     * Any view model resolved through this fragment, fragment-scoped ones included, is built by
     * the activity's factory instead of the fragment's own default.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        currentBinding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before collection starts, so onState can rely on them already being
        // bound.
        onViewReady()
        val viewModel = stateViewModel()
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the view drops below STARTED and
            // restarts it when the view starts again, so onState never runs while the view is
            // stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    val data = state.data
                    // Only a finished, error-free state with data passes. The comparison is by
                    // reference (!==), so an equal but new data object is still handed over.
                    // Example: STARTED, then STOPPED, then STARTED again re-collects and receives
                    // stateFlow's current value; if that is the object already handled, onState is
                    // not called.
                    if (data != null && data !== handledState && !state.loading && state.error == null) {
                        handledState = data
                        @Suppress("UNCHECKED_CAST")
                        onState(data as U)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws through the !! in its getter, so it may only be used
        // between onCreateView and onDestroyView.
        currentBinding = null
    }
}
