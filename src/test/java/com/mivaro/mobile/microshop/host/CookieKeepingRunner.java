package com.mivaro.mobile.microshop.host;

import java.net.CookieHandler;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;

/**
 * For the tests: a test in a sandbox of its own (another graphics mode) starts the app there, whose HTTP stack makes
 * itself the JVM's cookie handler; this runner puts the handler that was there before back after each test, where
 * there was one, so the tests that follow keep their own.
 */
public class CookieKeepingRunner extends RobolectricTestRunner {

    public CookieKeepingRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Statement methodBlock(FrameworkMethod method) {
        Statement test = super.methodBlock(method);
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                CookieHandler kept = CookieHandler.getDefault();
                try {
                    test.evaluate();
                } finally {
                    if (kept != null) {
                        CookieHandler.setDefault(kept);
                    }
                }
            }
        };
    }
}
