package di;

import activity.ActivityInjector;

import checks.ArgChecks;

import component.ActivityScope;

import generated.ComponentMarker;

import lifecycle.ActivityEntryPoint;

import maps.MapBuilder;

import provision.MapHolder;

import tuple.TaggedPair;

public final class ConfigModule implements ActivityInjector, ActivityEntryPoint, ActivityScope, ComponentMarker {
    public final ConfigModule self;
    public final MainComponent appComponent;
    public final SubComponent dataModule;

    public ConfigModule(MainComponent appComponent, SubComponent dataModule) {
        this.self = this;
        this.appComponent = appComponent;
        this.dataModule = dataModule;
    }

    public final TaggedPair provideConfig() {
        // The 8 checked here must equal the number of entries put below; change both together.
        ArgChecks.requireNonNegative(8, "expectedSize");
        MapBuilder b = new MapBuilder(8);
        // Every key maps to the same TRUE value, so the map works as a set of enabled keys.
        Boolean bool = Boolean.TRUE;
        b.put("d5.A", bool);
        b.put("B5.h", bool);
        b.put("i5.g0", bool);
        b.put("k5.m", bool);
        b.put("o5.o", bool);
        b.put("t5.D", bool);
        b.put("u5.y", bool);
        b.put("v5.r", bool);
        // Tags 20 and 27 pick how each TaggedPair is read, so they must not be changed on their
        // own.
        return new TaggedPair(20, new MapHolder(b.build()), new TaggedPair(27, appComponent, dataModule));
    }
}
