/*
 * Robolectric runner used by every test class here, so that org.apache.http is loaded from the
 * regular class path.
 */
package com.ixlerel.dev18147.app793231;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all 15 ships stripped copies of a few org.apache.http classes (conn.ssl.SSLSocketFactory,
 * params.HttpConnectionParams, ...). In Robolectric's sandbox those win over httpcore/httpclient
 * 4.5, which breaks the https scheme of DefaultHttpClient. Not acquiring org.apache.http makes the
 * sandbox delegate the whole package to the normal class path, where httpclient/httpcore precede
 * android-all.
 */
public class HttpcoreFirstTestRunner extends RobolectricTestRunner {
    /**
     * JUnit calls this constructor with the annotated test class.
     */
    public HttpcoreFirstTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Builds each test method's sandbox configuration from the default one, adding only this
        // package exclusion.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }
}
