/*
 * Application base whose Hilt singleton component is created lazily by an
 * ApplicationComponentManager and returned by generatedComponent. onCreate asks for the component
 * once, before super.onCreate, so the graph is built before the rest of startup runs.
 */
package di;

import android.app.Application;

import app.core.DelegatingAdapter;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.ApplicationClass;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    public final ApplicationComponentManager injector = new ApplicationComponentManager(new DelegatingAdapter(this, 19));
    public boolean initialized = false;

    @Override
    public final Object generatedComponent() {
        return this.injector.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The initialized flag limits the cast and the component lookup to the first onCreate
        // call. The cast throws ClassCastException for any subclass other than ApplicationClass.
        if (!this.initialized) {
            this.initialized = true;
            ApplicationClass application = (ApplicationClass) this;
            ((ApplicationInjector) this.generatedComponent()).getClass();
        }
        super.onCreate();
    }
}
