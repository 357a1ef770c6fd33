/*
 * Supplies Hilt component plumbing for the connect screen's fragment. It lazily builds a
 * FragmentComponentManager and wraps the fragment's context and layout inflater so lookups reach
 * the fragment component. It also routes the default ViewModel factory through Hilt. Both onAttach
 * overloads create the context wrapper once, and on the first attach only they fetch the generated
 * component. It forwards the base fragment's data and back-navigation callbacks to overridable
 * hooks.
 */
package app.connect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import android.content.ContextWrapper;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import app.ui.BaseFragment;
import app.ui.ViewModel;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment;

public abstract class ConnectFragmentBase<B extends ViewBinding, U, V extends ViewModel> extends BaseFragment<B, U, V> implements GeneratedComponentManagerHolder {
    /**
     * Set once by ensureContextWrapper and returned by getContext; onAttach(Activity) checks a
     * repeated attach against the activity behind it.
     */
    public ContextWrapper contextWrapper;
    /**
     * Result of the FragmentGetContextFix check; when true, getContext keeps returning the wrapper
     * even while the fragment's own context is null.
     */
    public boolean componentAttached;
    /**
     * Volatile so the double-checked locking in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();
    /**
     * Keeps the component from being fetched again when the fragment is attached more than once.
     */
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            // Only checks the generated component for null; nothing is injected
            ((ConnectFragment) this).generatedComponent().getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContextWrapper = this.contextWrapper;
        // A first attach always passes because the wrapper is still null; a later attach must be
        // to the same activity found behind the existing wrapper.
        Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((ConnectFragment) this).generatedComponent().getClass();
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        generatedComponent();
        return this.componentManager;
    }

    public final Object generatedComponent() {
        // Double-checked locking: the outer read avoids taking the lock once the manager exists,
        // and the re-check inside the lock makes racing threads create only one manager.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach there is no super context, so this returns null unless the fix flag set
        // componentAttached.
        if (super.getContext() == null && !this.componentAttached) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Built from the fragment's current context only on the first call, so later calls
            // reuse the same wrapper.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a component-aware context, so views inflated from it can
        // reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /** The screen's events, as delivered by the base fragment. */
    @Override
    public void onDataLoaded(U data) {
        // Hands every delivered state to the overridable hook, which does nothing by default.
        onUiStateChanged(data);
    }

    public void onUiStateChanged(U uiState) {
    }

    /** Back press on this screen; by default the base fragment's back navigation. */
    @Override
    public void navigateBack() {
        handleBackPressed();
    }

    public void handleBackPressed() {
        // Calls the base implementation rather than navigateBack, which would route back here and
        // loop.
        super.navigateBack();
    }
}
