/*
 * Gives a screen fragment a view binding tied to the view's lifetime, a fixed startup order of
 * hooks and a back-press route through an overridable method. onCreate registers the back callback
 * and onCreateView inflates the binding. onViewCreated then runs readArguments, showInitialScreen
 * and launchObservers in that order, and onDestroyView drops the binding.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

/**
 * Base of the premium screen: inflates the binding, then reads the arguments, shows the screen for
 * its entry path and starts the observers. Back goes through handleBackPress (default: navigate up).
 * View models come from the host activity's factory (the app's view-model map).
 */
abstract class BaseFragment<B : ViewBinding, S, V : ViewModel> : Fragment() {

    abstract val viewModel: V

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    /** The binding; null outside onCreateView..onDestroyView. */
    @get:JvmName("bindingOrNull")
    var binding: B? = null

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    fun getBinding(): B = binding!!

    open fun readArguments() {}

    open fun showInitialScreen() {}

    open fun launchObservers() {}

    open fun handleBackPress() {
        findNavController().navigateUp()
    }

    /**
     * Replaces the fragment's own default factory with the activity's, so default view models of
     * this fragment are built the way the activity builds them.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with the fragment as lifecycle owner. It takes back presses
        // only while the fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = bindingInflater(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before the initial screen is shown, and observers start last, so the
        // first state they deliver lands on a screen already set up.
        readArguments()
        showInitialScreen()
        launchObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old views be collected while the fragment object lives on,
        // for example in the back stack.
        binding = null
    }
}
