package di;

import android.app.Application;

import app.core.DelegatingAdapter;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.ApplicationClass;

import component.ComponentManager;

import generated.ComponentSupplier;

public abstract class BaseApplication extends Application implements ComponentSupplier {
    /**
     * The component is built by the manager only when first asked for, not at construction.
     */
    public final ComponentManager injector = new ComponentManager(new DelegatingAdapter(this, 19));
    public boolean initialized = false;

    @Override
    public final Object component() {
        return this.injector.component();
    }

    @Override
    public void onCreate() {
        // The flag makes the cast and injection step run at most once, even if onCreate runs
        // again.
        if (!this.initialized) {
            this.initialized = true;
            ApplicationClass application = (ApplicationClass) this;
            ((ApplicationInjector) this.component()).getClass();
        }
        // The component is reached before the superclass onCreate runs.
        super.onCreate();
    }
}
