package di;

import appcontext.ContextModule;

import component.SingletonScope;

import entry.SingletonEntryPoint;

import generated.ComponentMarker;

import provision.CachedSource;
import provision.ValueSource;

public final class MainComponent implements ApplicationInjector, SingletonEntryPoint, SingletonScope, ComponentMarker {
    public final MainComponent self;
    public final ContextModule dependencies;
    public final ValueSource provider0;
    public final ValueSource provider1;
    public final ValueSource provider2;
    public final ValueSource provider3;
    public final ValueSource provider4;
    public final ValueSource provider5;
    public final ValueSource provider6;
    public final ValueSource provider7;
    public final ValueSource provider8;
    public final ValueSource provider9;

    public MainComponent(ContextModule dependencies) {
        this.self = this;
        this.dependencies = dependencies;
        // The index given to each IndexedProvider does not follow the field number, so provider1
        // uses index 2 and provider2 uses index 1.
        this.provider0 = CachedSource.cached(new IndexedProvider(this, 0));
        this.provider1 = CachedSource.cached(new IndexedProvider(this, 2));
        this.provider2 = CachedSource.cached(new IndexedProvider(this, 1));
        // The swaps go on in pairs: provider3 and provider4 use 4 and 3, provider5 and provider6
        // use 6 and 5.
        this.provider3 = CachedSource.cached(new IndexedProvider(this, 4));
        this.provider4 = CachedSource.cached(new IndexedProvider(this, 3));
        this.provider5 = CachedSource.cached(new IndexedProvider(this, 6));
        this.provider6 = CachedSource.cached(new IndexedProvider(this, 5));
        // From provider7 on, field number and index match again.
        this.provider7 = CachedSource.cached(new IndexedProvider(this, 7));
        this.provider8 = CachedSource.cached(new IndexedProvider(this, 8));
        this.provider9 = CachedSource.cached(new IndexedProvider(this, 9));
    }
}
