package di;

import component.RetainedEntryPoint;
import component.RetainedScope;

import generated.ComponentMarker;

import provision.CachedSource;
import provision.ValueSource;

public final class SubComponent implements RetainedScope, RetainedEntryPoint, ComponentMarker {
    public final SubComponent self;
    public final MainComponent mainComponent;
    public final ValueSource provider;

    public SubComponent(MainComponent mainComponent) {
        this.self = this;
        this.mainComponent = mainComponent;
        // Wrapping in the cache means each SubComponent hands out one RetainedObject for its whole
        // life.
        this.provider = CachedSource.cached(new ObjectFactory());
    }
}
