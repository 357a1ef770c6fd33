/*
 * Maps AuthScreen's hooks onto the sign-up screen's abstract members. Inflation, the source of
 * states and state rendering are each delegated, and onViewReady fixes the setup order.
 */
package signup.support

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.account.ui.AuthScreen

/**
 * Base of the sign-up screen: the binding comes from bindingInflater; once the view exists the
 * listeners and the clickable links are set up; each state of fragmentViewModel goes to
 * renderSignUpUiState.
 */
abstract class BaseAuthFragment<B : ViewBinding, U, V : app.ui.ViewModel> : AuthScreen<B, U>() {

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract val fragmentViewModel: V

    abstract fun renderSignUpUiState(uiState: U)

    abstract fun setListeners()

    abstract fun setupClickableLinks()

    /** Back to the sign-in screen, which opened this one. */
    fun openSignIn() {
        // popBackStack returns false and does nothing when there is no entry to pop.
        findNavController().popBackStack()
    }

    /**
     * Passes false so the root is not added to parent during inflation; the fragment attaches the
     * returned view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): B = bindingInflater(inflater, parent, false)

    override fun stateViewModel(): app.ui.ViewModel = fragmentViewModel

    /**
     * Each state from stateViewModel reaches the subclass unchanged.
     */
    override fun onState(state: U) = renderSignUpUiState(state)

    override fun onViewReady() {
        setListeners()
        setupClickableLinks()
    }
}
