/*
 * Hilt base fragment that builds its component manager lazily, once, and hands out a context
 * wrapped by that manager. On attach it creates the wrapper and sets the injected flag, and it
 * checks that a second attach comes from the same activity. The layout inflater and getContext
 * both use the wrapper, and the default ViewModel factory is routed through Hilt's fragment
 * factory.
 */
package premium.binding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment;

public abstract class BaseHiltFragment<B extends androidx.viewbinding.ViewBinding , U, V extends app.ui.ViewModel > extends app.ui.BaseFragment<B, U, V> implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public android.content.ContextWrapper contextWrapper;
    public boolean contextInitialized;
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager. The second check under the lock means two racing threads still create only one
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        // Both onAttach overloads check and set this flag, so whichever runs first does the step
        // and the other skips it.
        if (!injected) {
            injected = true;
            PremiumInjector component = (PremiumInjector) this.generatedComponent();
            PremiumFragment fragment = (PremiumFragment) (Object) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        android.content.ContextWrapper existingContext = contextWrapper;

        // This passes when no wrapper exists yet, or when the existing wrapper belongs to this
        // same activity. A later attach to a different activity fails the precondition and throws.
        boolean matchesParent = existingContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(existingContext) == activity;
        dagger.hilt.internal.Preconditions.checkState(matchesParent,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeContext();
        if (!injected) {
            injected = true;
            PremiumInjector component = (PremiumInjector) this.generatedComponent();
            PremiumFragment fragment = (PremiumFragment) (Object) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the Hilt context wrapper, so views inflated through it see
        // that wrapper as their context.
        return result.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(result, this));
    }

    public final void initializeContext() {
        // The wrapper is built only once; later calls keep the first wrapper even if the base
        // context has changed.
        if (contextWrapper == null) {
            Context baseContext = super.getContext();
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseContext, this);
            // The stored flag is true when the get-context fix is disabled, and getContext relies
            // on it after detach.
            contextInitialized = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // After detach super.getContext() is null. With the fix enabled the flag is false and null
        // is returned; with it disabled the flag is true and the old wrapper is still returned.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The base factory from the superclass is passed in, and Hilt's fragment factory wraps it.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this,super.getDefaultViewModelProviderFactory());
    }

    public boolean injected = false;
}
