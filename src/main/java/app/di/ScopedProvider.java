/*
 * Wraps a source provider so that its value is computed on the first get and then returned from a
 * cache. The static of factory sets the cache to the UNINITIALIZED sentinel and stores the source.
 * On the first call, get fills the cache under a lock and then drops the source reference.
 */
package app.di;

public final class ScopedProvider implements javax.inject.Provider {

  /**
   * A private object that no source can return, so even a null result counts as cached once
   * stored.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile ScopedProviderSource delegate;
  public volatile Object cachedValue;

  public static javax.inject.Provider of(ScopedProviderSource delegate) {
    Object current = delegate;
    if (current instanceof ScopedProvider) {
      return delegate;
    }
    ScopedProvider provider = new ScopedProvider();
    provider.cachedValue = UNINITIALIZED;
    provider.delegate = delegate;
    return provider;
  }

  @Override
  public Object get() {
    Object value = cachedValue;
    if (value == UNINITIALIZED) {
      // Double-checked locking: the delegate is asked at most once.
      synchronized (this) {
        value = cachedValue;
        if (value == UNINITIALIZED) {
          value = delegate.get();
          // The field is read again after the source call because the source may call get on this
          // provider again while it runs; a differing value cached meanwhile is rejected.
          Object currentInstance = cachedValue;
          if (currentInstance != UNINITIALIZED && currentInstance != value) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                    + currentInstance
                    + " & "
                    + value
                    + ". This is likely due to a circular dependency.");
          }
          cachedValue = value;
          // Releasing the source is safe because the sentinel check above stops any later call
          // from reaching it.
          delegate = null;
        }
      }
    }
    return value;
  }
}
