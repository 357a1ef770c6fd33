package app.di;

/**
 * Marker type accepted by ScopedProvider.of as a source.
 */
public interface ScopedProviderSource extends j7.a_2 {}
