package di;

import lifecycle.RetainedObject;

import provision.ValueSource;

public final class ObjectFactory implements ValueSource {
    @Override
    public final Object get() {
        // Each call makes a new object; sharing comes only from the cache wrapped around this
        // factory.
        return new RetainedObject();
    }
}
