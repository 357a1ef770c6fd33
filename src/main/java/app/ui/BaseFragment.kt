/*
 * Base fragment that inflates a view binding per view, runs subclass hooks at fixed lifecycle
 * points, and collects the view model's state flow into a StatusCollector while the view is at
 * least started. The hooks run in this order: onInit in onCreate, then onBindingInflated and
 * observeState in onCreateView, then onViewReady in onViewCreated, and onResumed on later resumes.
 * Back presses go through navigateBack, which pops to the previous screen or closes the activity
 * when there is none.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.connection.StatusCollector
import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity
import kotlinx.coroutines.launch

abstract class BaseFragment<B : ViewBinding, U, V : ViewModel>(

) : Fragment(){

    /**
     * Non-null only between onCreateView and onDestroyView; the !! accesses below depend on that
     * window.
     */
    var binding: B? = null

    private var firstResume: Boolean = true


    /**
     * Computed once when the fragment is constructed, so preference changes made afterwards are
     * not seen by this instance.
     */
    val isRussianOrIranian: Boolean =
        AppPreferences.isFromIran == true || AppPreferences.isRussian == true

    abstract fun getViewModel(): V

    abstract fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B

    open fun onInit() {

    }

    open fun onBindingInflated() {

    }

    open fun onViewReady() {

    }

    open fun onResumed() {

    }

    open fun onDataLoaded(data: U) {

    }

    open fun observeState() {

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit()
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)

    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Reuses an existing binding; in that case the hooks and state collection below are not
        // set up a second time.
        if (binding != null) {
            return binding!!.root
        }
        binding = createBindingInflater()(layoutInflater, container, false)

        onBindingInflated()

        observeState()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again on the
            // next start, so no state reaches a stopped view.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModel().stateFlow.collect(StatusCollector(this@BaseFragment))
            }
        }
        getViewModel().viewModelScope.launch {
        }

        return binding!!.root
    }

    open fun navigateBack() {
        var destinationId: Int? = null
        try {

            val navHostFragment = requireActivity().findViewById<View>(R.id.navController)!!

            val navController = navHostFragment.findNavController()

            // After reversing, the first entry is the current screen and is skipped; the next
            // entry that is not a nested graph is where back would land.
            val backStackEntries = navController.currentBackStack.value.reversed().iterator()

            var previousDestination: NavDestination? = null

            if (backStackEntries.hasNext()) {
                backStackEntries.next()
            }

            val iterator = backStackEntries

            val previousEntry = iterator.asSequence().firstOrNull {
                it.destination !is NavGraph
            }

            previousDestination = previousEntry?.destination

            // Check if it's coming from VPNActivity

            val isFromVpn = this.activity is VPNActivity

            destinationId = previousDestination?.id

        } catch (e: Exception) {
            // Treated as having no previous screen
        }

        // An exception above also ends here with no destination; finishAffinity then closes this
        // activity and those below it in the task with the same affinity.
        if (destinationId == null) {
            // If no previous screen, finish the activity

            requireActivity().finishAffinity()

        } else {
            findNavController().popBackStack()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; the next onCreateView inflates a fresh binding.
        binding = null
    }


    override fun onResume() {
        super.onResume()
        // The first resume follows initial creation, so onResumed fires only on later returns; the
        // flag belongs to the fragment instance and is not reset when the view is recreated.
        if (firstResume) {
            firstResume = false
        } else {
            onResumed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root's bottom by the system bar inset and returns the insets unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                bottom = insets.bottom,
            )

            windowInsets
        }
        onViewReady()
    }


    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }
}
