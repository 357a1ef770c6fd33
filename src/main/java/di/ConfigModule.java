/*
 * Activity-level component that SubComponent's activity builder creates from the application
 * component and the retained component. It gives Hilt a view-model factory made from a fixed set
 * of view-model class names and a ViewModelCBuilder over both parent components. It also hands out
 * fragment builders whose components wrap this instance. Those builders ignore the fragment passed
 * in and use only the parent references held here.
 */
package di;

import activity.ActivityInjector;


import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import dagger.hilt.internal.GeneratedComponent;





public final class ConfigModule implements ActivityInjector, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ActivityComponent, GeneratedComponent {
    /**
     * Points to this instance so the anonymous fragment builder can pass the enclosing component
     * to ComponentWrapper.
     */
    public final ConfigModule self;
    public final MainComponent appComponent;
    public final SubComponent dataModule;

    public ConfigModule(MainComponent appComponent, SubComponent dataModule) {
        this.self = this;
        this.appComponent = appComponent;
        this.dataModule = dataModule;
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The 8 given here must equal the number of entries put below; change both together.
        MapBuilder<String, Boolean> b = MapBuilder.newMapBuilder(8);
        // Every key maps to the same TRUE value, so the map works as a set of enabled keys: the
        // view models that ScopedFactories builds, by class name.
        Boolean bool = Boolean.TRUE;
        b.put("account.AccountViewModel", bool);
        b.put("app.billing.BillingViewModel", bool);
        b.put("app.connect.ConnectViewModel", bool);
        b.put("app.feedback.FeedbackViewModel", bool);
        b.put("app.speedtest2.LocationRepository", bool);
        b.put("location.LocationViewModel", bool);
        b.put("splash.SplashViewModel", bool);
        b.put("alretia.AlreTiaViewModel", bool);
        // LazyClassKeyMap wraps the built map, and ViewModelCBuilder receives both parent
        // components. A new map and a new builder are made on every call, so the result is never
        // cached here.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(LazyClassKeyMap.of(b.build()), new ViewModelCBuilder(appComponent, dataModule));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentComponentBuilder() {
            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                return this;
            }

            @Override
            public FragmentComponent build() {
                return new ComponentWrapper(self);
            }
        };
    }
}
