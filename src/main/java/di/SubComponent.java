/*
 * Activity-retained Hilt component that MainComponent's retained builder creates, keeping a
 * reference back to it. It holds one lazily created RetainedLifecycleImpl for its lifetime. Its
 * activity builder makes ConfigModule components that share this instance and the application
 * component.
 */
package di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SubComponent implements ActivityRetainedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {
    public final SubComponent self;
    public final MainComponent mainComponent;
    /**
     * Because of DoubleCheck, getActivityRetainedLifecycle returns the same lifecycle object on
     * every call to this SubComponent.
     */
    public final Provider<ActivityRetainedLifecycle> provider;

    public SubComponent(MainComponent mainComponent) {
        this.self = this;
        this.mainComponent = mainComponent;
        this.provider = (Provider) DoubleCheck.provider(new ObjectFactory());
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return provider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilder() {
            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                return this;
            }

            @Override
            public ActivityComponent build() {
                return new ConfigModule(mainComponent, self);
            }
        };
    }
}
