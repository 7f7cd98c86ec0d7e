package com.velneren.roso;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric runner for the app's tests: starts the server stand-in and lets the app's Apache
 * HTTP classes (httpclient 4.5, which loopj needs) win over android-all's old copies.
 */
public class RosoTestRunner extends RobolectricTestRunner {

    /**
     * This runs whenever a test class is set up with this runner. A failed start aborts the class
     * as an initialization error, so its tests never run against a server that isn't up.
     */
    public RosoTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Classes under org.apache.http are left to the parent class loader rather than Robolectric's
     * instrumented copies. HttpConnectionParams is excluded by name as well.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.params.HttpConnectionParams")
                .build();
    }
}
