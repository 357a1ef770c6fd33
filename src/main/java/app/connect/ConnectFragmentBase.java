package app.connect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import binding.BindingHolder;
import checks.Preconditions;
import components.ComponentManagerOwner;
import di.ComponentContextWrapper;
import di.ComponentManager;
import app.ui.BaseFragment;
import app.ui.ViewModel;
import util.EmojiLoadCallback;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment;

public abstract class ConnectFragmentBase<B extends BindingHolder, U, V extends ViewModel> extends BaseFragment<B, U, V> implements ComponentManagerOwner {
    public ComponentContextWrapper contextWrapper;
    public boolean componentAttached;
    public volatile ComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper must exist before the component is requested, because getContext returns it.
        ensureContextWrapper();
        // The flag makes the component lookup run once, even though both onAttach overloads can
        // fire.
        if (!this.injected) {
            this.injected = true;
            // Only checks the generated component for null; nothing is injected
            ((ComponentHolder) ((ConnectFragment) this).generatedComponent()).getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.contextWrapper;
        // Each fragment instance may be attached to only one activity; a second attach to a
        // different activity fails here.
        Preconditions.checkState(componentContextWrapper == null || ComponentManager.getActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((ComponentHolder) ((ConnectFragment) this).generatedComponent()).getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking; the field is volatile, so at most one manager is created and
        // every thread sees it fully built.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.get();
    }

    @Override
    public final Context getContext() {
        // Before attach there is no base context, so this returns null instead of building a
        // wrapper around null.
        if (super.getContext() == null && !this.componentAttached) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can be built through the component.
        return EmojiLoadCallback.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Runs only once; later calls keep the first wrapper even if the base context changes.
     */
    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new ComponentContextWrapper(super.getContext(), this);
            // Records whether the base context is a context wrapper; getContext uses this flag
            // after the base context is gone.
            this.componentAttached = Preconditions.isContextWrapper(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the component-aware context rather than the plain one.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }
}
