/*
 * Builds the Robolectric runner used by AppTestCase so that one ContentServer outlives all
 * sandboxes and each test still starts its app from fresh statics. The server starts when the
 * runner is built, and its packages are excluded from sandbox instrumentation so every sandbox
 * shares one copy of its classes. Before each test the server is brought up, stopped again if the
 * method carries ServerDownAtStart, and ProcessReset runs inside the sandbox. Only then does the
 * normal Robolectric setup for the test run.
 */
package com.norvenor.live.wallpapers;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import testserver.TestServer;

/**
 * Starts the content server stand-in before the first app, shares it with every sandbox, and gives
 * each test the statics of a new process before its app starts.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        TestServer.get();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Packages that are not acquired are loaded by the parent loader, so TestServer's statics,
        // and the server it holds, are one copy across sandboxes.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("testserver")
                .doNotAcquirePackage("contentserver")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Comes first so a server stopped by the previous test is running again before the
        // annotation is checked.
        TestServer.ensureUp();
        if (method.getAnnotation(ServerDownAtStart.class) != null) {
            TestServer.stop();
        }
        // Called through the sandbox's own copy of ProcessReset, because the statics it clears are
        // those of the sandbox-loaded app classes. It must precede super.beforeTest, which sets up
        // the test's application.
        sandbox.bootstrappedClass(ProcessReset.class).getMethod("reset").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
