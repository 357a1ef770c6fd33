package premium.binding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment;

public abstract class BaseHiltFragment<B extends viewbinding.BindingHolder , U, V extends app.ui.ViewModel > extends app.ui.BaseFragment<B, U, V> implements hiltinternal.ComponentManagerOwner {
    public hiltmanagers.FragmentContextWrapper contextWrapper;
    public boolean contextInitialized;
    public volatile hiltmanagers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: componentManager is volatile, and the second check under
        // componentLock means only one manager is ever created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new hiltmanagers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        // Both onAttach overloads reach this block, and injected makes it run once. getClass()
        // throws if the component is null. The cast throws unless this is a PremiumFragment.
        if (!injected) {
            injected = true;
            FragmentComponent component = (FragmentComponent) this.generatedComponent();
            PremiumFragment fragment = (PremiumFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        hiltmanagers.FragmentContextWrapper existingContext = contextWrapper;

        // An existing wrapper must belong to the same activity. A retained fragment reattached to
        // another activity fails this check.
        boolean matchesParent = existingContext == null || hiltmanagers.FragmentComponentManager.findActivity(existingContext) == activity;
        helpers.AtomicHelper.checkState(matchesParent,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeContext();
        if (!injected) {
            injected = true;
            FragmentComponent component = (FragmentComponent) this.generatedComponent();
            PremiumFragment fragment = (PremiumFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a FragmentContextWrapper as their context instead
        // of the plain one.
        return result.cloneInContext(new hiltmanagers.FragmentContextWrapper(result, this));
    }

    public final void initializeContext() {
        // The wrapper is built once, and later calls keep it even if the base context changes.
        if (contextWrapper == null) {
            Context baseContext = super.getContext();
            contextWrapper = new hiltmanagers.FragmentContextWrapper(baseContext, this);
            contextInitialized = helpers.AtomicHelper.isContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null before attach. After detach, the earlier wrapper is still returned only if
        // contextInitialized was set.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed through getFragmentFactory rather than used directly.
        return viewmodels.ViewModelFactories.getFragmentFactory(this,super.getDefaultViewModelProviderFactory());
    }

    public boolean injected = false;
}
