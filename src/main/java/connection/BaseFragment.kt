/*
 * Ties a subclass's binding, back handling and view setup to the fragment lifecycle. The back
 * callback is registered once in onCreate, and the binding lives from onCreateView to
 * onDestroyView. Subclasses provide the view model, the inflater and the hooks, and receive states
 * of type S only through onUiStateChanged.
 */
package connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base of the connected screen: inflates the binding, then sets the views up (initViews,
 * setupClickListeners, logConnectionScreen). Back moves the app to the background, as the screen
 * is left only through its own actions (disconnect, menu). Screen events reach onUiStateChanged
 * from whoever collects the view model's events for the screen.
 */
abstract class BaseFragment<VB : ViewBinding, S, VM : androidx.lifecycle.ViewModel> : Fragment() {

    abstract val viewModel: VM

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    private var _binding: VB? = null

    /** The view binding; valid between onCreateView and onDestroyView. */
    @Suppress("UNCHECKED_CAST")
    val binding: VB get() = _binding as VB

    /** The binding, or null when the view is gone. */
    val viewBinding: VB? get() = _binding

    abstract fun initViews()

    abstract fun moveToBackground()

    abstract fun logConnectionScreen()

    abstract fun onUiStateChanged(uiState: S)

    abstract fun setupClickListeners()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and goes away with it; true enables it at once.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveToBackground()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These hooks run after onCreateView has set the binding, and again whenever the view is
        // recreated.
        initViews()
        setupClickListeners()
        logConnectionScreen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view tree be collected while the fragment lives on;
        // viewBinding then returns null.
        _binding = null
    }
}
