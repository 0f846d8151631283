/*
 * Sets up analytics when the process starts: it stores the Firebase Analytics instance in the
 * static field of AnalyticsLogger, then turns collection on or off from the saved analytics
 * preference, which defaults to on.
 */
package com.ixlerel.dev18147.app793231;

import android.app.Application;
import android.support.v7.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

public class RssApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsLogger.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The settings' analytics switch (on by default) holds across starts.
        AnalyticsLogger.firebaseAnalytics.setAnalyticsCollectionEnabled(
                PreferenceManager.getDefaultSharedPreferences(this).getBoolean("analytics", true));
    }
}
