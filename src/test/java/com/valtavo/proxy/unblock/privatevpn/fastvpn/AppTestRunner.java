/*
 * Test runner used by every test class here. The static block runs once per JVM when the class
 * first loads, before any test, and starts one BackendServer whose settings are published for the
 * app to read. The overridden class-loader configuration keeps NativeLib, this runner and the
 * backend classes out of Robolectric's instrumenting loader. As a result, every test sees the same
 * static BACKEND, and the native library binds to the JVM's own NativeLib class.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

/**
 * Robolectric with the app's native library loaded for real (NativeLib is left to the JVM's own
 * class loader) and one backend stand-in for the whole test JVM, its address and the libcypher
 * settings published as system properties.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final BackendServer BACKEND;

    static {
        // Crashlytics' handler ends the JVM when it finds no default handler; a background
        // exception is printed instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        try {
            // Port 0 lets the system pick a free port; tests read the address through
            // BACKEND.url().
            BACKEND = BackendServer.start(0);
            BACKEND.publishSettings();
        } catch (IOException e) {
            // A failed start aborts class initialization, so every test using this runner fails
            // instead of running without a backend.
            throw new ExceptionInInitializerError(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes that are not acquired come from the parent loader. Without these entries, a
        // sandbox would load its own copy of AppTestRunner and the backend, with a separate
        // BACKEND and no started server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.valtavo.proxy.unblock.cypher.NativeLib")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .doNotAcquireClass("backend.BackendServer")
                .doNotAcquireClass("backend.AccountStore")
                .doNotAcquireClass("backend.ServerListEncoder")
                .build();
    }
}
