/*
 * A template for the settings screen: subclasses supply the binding factory and three setup hooks,
 * and this class fixes the order those hooks run in once the view exists. The inflater below wraps
 * getLayoutBinding, so the factory is fetched again each time a binding is inflated.
 */
package settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.BaseFragment
import bindings.BindingFactory

/**
 * Base of the settings screen on the app's base fragment: the binding comes from getLayoutBinding;
 * once the view exists the views are set up, the click listeners attached and the account state
 * observed. closeScreen leaves the screen as back does.
 */
abstract class BaseSettingsFragment<B : ViewBinding, U, V : app.ui.ViewModel> : BaseFragment<B, U, app.ui.ViewModel>() {

    /** True for Russian or Iranian users, who are not offered the premium card. */
    val hasPremiumAccess: Boolean get() = isRussianOrIranian

    abstract fun getLayoutBinding(): BindingFactory

    abstract fun observeAccountState()

    abstract fun setupViews()

    abstract fun setupClickListeners()

    /**
     * The cast to B is unchecked: a factory whose binding is not a B fails with ClassCastException
     * only when the view is inflated.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B =
        { inflater, parent, attach -> getLayoutBinding()(inflater, parent, attach) as B }

    /**
     * Views are set up first and listeners attached next; account state is observed last, so the
     * views exist before any state is rendered into them.
     */
    override fun onViewReady() {
        setupViews()
        setupClickListeners()
        observeAccountState()
    }

    open fun closeScreen() {
        navigateBack()
    }
}
