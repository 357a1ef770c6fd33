/*
 * Receives the two parent components at construction, and each build call returns a new
 * ScopedFactories over them, so every view model gets a fresh component. The saved-state handle
 * and lifecycle setters only return this, so the calls can be chained.
 */
package di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * The view-model component builder that Hilt's generator writes: each view model gets its own
 * ScopedFactories over the singleton and activity-retained components.
 */
public final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final MainComponent appComponent;
    private final SubComponent dataModule;

    public ViewModelCBuilder(MainComponent appComponent, SubComponent dataModule) {
        this.appComponent = appComponent;
        this.dataModule = dataModule;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new ScopedFactories(appComponent, dataModule);
    }
}
