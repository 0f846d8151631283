/*
 * Sends events and screen views to Firebase Analytics as an event name with two string parameters.
 * Every call goes through log(), which silently drops the report while firebaseAnalytics is still
 * null.
 */
package com.ixlerel.dev18147.app793231;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's events and screen reports to the analytics service.
 */
public final class AnalyticsLogger {

    /**
     * Set when the app starts (RssApplication).
     */
    static FirebaseAnalytics firebaseAnalytics;

    /**
     * A generic event carrying a category and an action parameter.
     */
    public static void logEvent(String category, String action) {
        log("event", "category", category, "action", action);
    }

    static void logScreen(String type, String title) {
        // screen_class receives the screen type and screen_name its title, as
        // AndromoActivity.onResume reports them.
        log("screen_view", "screen_class", type, "screen_name", title);
    }

    private static void log(String name, String key1, String value1, String key2, String value2) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(key1, value1);
            params.putString(key2, value2);
            firebaseAnalytics.logEvent(name, params);
        }
    }
}
