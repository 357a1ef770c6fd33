/*
 * Provider that creates a new RetainedLifecycleImpl on each get; SubComponent wraps it in
 * DoubleCheck so it runs at most once per SubComponent.
 */
package di;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import javax.inject.Provider;

public final class ObjectFactory implements Provider<Object> {
    @Override
    public final Object get() {
        return new RetainedLifecycleImpl();
    }
}
