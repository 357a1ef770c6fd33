/*
 * Marker interface for the providers that ScopedProvider.of accepts and wraps.
 */
package app.di;

public interface ScopedProviderSource extends javax.inject.Provider {}
