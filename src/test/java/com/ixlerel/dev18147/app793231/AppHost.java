/*
 * Gives tests three steps: run every service the app asked to start, run one download request
 * directly, and drive the main looper until a condition holds. The service steps run on the
 * calling thread. waitFor polls because loaders deliver from background threads.
 */
package com.ixlerel.dev18147.app793231;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * What the Android system does for the app and Robolectric leaves to the test: running the
 * services that the app started, and letting background loaders deliver.
 */
final class AppHost {

    /**
     * Runs each started RssService request to its end, then delivers what it sent.
     */
    static void runStartedServices() {
        Intent intent;
        // getNextStartedService removes each intent as it returns it, so the loop ends once every
        // queued start has been consumed, including starts made while handling.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // create, handleIntent and destroy run the IntentService's life cycle synchronously on
            // this thread.
            Robolectric.buildIntentService(RssService.class, intent).create().handleIntent().destroy();
        }
        // Idles once, after all the services have run, so that work they posted to the main thread
        // runs too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs one RssService request, as RSSActivityBase.loadFeed asks for it.
     */
    static void download(String url, long channelId, boolean mediaSupport) {
        Intent intent = new Intent().putExtra("URL", url).putExtra("CHANNEL_ID", channelId)
                .putExtra("MEDIA_SUPPORT", mediaSupport);
        // Unlike runStartedServices, this neither destroys the service nor idles the looper; that
        // is left to the caller.
        Robolectric.buildIntentService(RssService.class, intent).create().handleIntent();
    }

    /**
     * Runs the main looper until the condition holds (loaders load on background threads).
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 tries with a 10 ms sleep each, about five seconds plus the idle time, before
        // the final check.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so that a condition which became true on the last idle still passes.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
