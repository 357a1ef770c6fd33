/*
 * Application-wide Hilt component created from an ApplicationContextModule. Its constructor builds
 * ten CoreModule providers that differ only in the integer index passed with this component. Each
 * is wrapped in DoubleCheck, so each value is created on first use and then cached for the life of
 * the component. It also builds SubComponent instances for activity-retained scopes and reports an
 * empty set for the fragment getContext fix.
 */
package di;

import android.content.Context;

import api.ApiClient;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.moshi.Moshi;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.VPNDatabase;

import app.servers.PremiumConfigLoader;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import app.servers.AdConfigLoader;
import app.servers.ServerFetcher;
import app.servers.ServerRepository;

import dagger.hilt.components.SingletonComponent;



import dagger.hilt.internal.GeneratedComponent;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MainComponent implements ApplicationInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, SingletonComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
    public final MainComponent self;
    public final ApplicationContextModule dependencies;
    public final Provider<Context> contextProvider;
    public final Provider<ApiClient> apiClientProvider;
    public final Provider<Moshi> moshiProvider;
    public final Provider<PremiumConfigLoader> premiumConfigLoaderProvider;
    public final Provider<FirebaseRemoteConfig> remoteConfigProvider;
    public final Provider<ServerRepository> serversDbRepositoryProvider;
    public final Provider<VPNDatabase> vpnDatabaseProvider;
    public final Provider<FirebaseFirestore> firestoreProvider;
    public final Provider<AdConfigLoader> configFetcherProvider;
    public final Provider<ServerFetcher> remoteExpPremiumProvider;

    public MainComponent(ApplicationContextModule dependencies) {
        this.self = this;
        this.dependencies = dependencies;
        // DoubleCheck.provider calls the wrapped CoreModule only on the first get and then returns
        // the cached value. Nothing is created during construction, and the indices are assigned
        // out of numeric order (2 before 1, 4 before 3, 6 before 5).
        this.contextProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 0));
        // The raw casts store untyped CoreModule providers in typed fields. Generics are erased,
        // so a value of the wrong type would only fail with ClassCastException where the field's
        // get result is used.
        this.moshiProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 2));
        this.apiClientProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 1));
        this.remoteConfigProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 4));
        this.premiumConfigLoaderProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 3));
        this.vpnDatabaseProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 6));
        this.serversDbRepositoryProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 5));
        this.firestoreProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 7));
        this.configFetcherProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 8));
        this.remoteExpPremiumProvider = (Provider) DoubleCheck.provider(new CoreModule(this, 9));
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // The SavedStateHandleHolder is ignored; each build returns a new SubComponent over this
        // same application component.
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                return new SubComponent(self);
            }
        };
    }

    @Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
        return java.util.Collections.emptySet();
    }
}
