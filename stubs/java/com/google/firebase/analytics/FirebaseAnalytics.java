/*
 * Stand-in for the analytics service's client (the service can't be had here), with only the
 * members that the app calls. It keeps the events it is sent while collection is on, in memory,
 * and drops them while it is off; getEvents() shows what it kept.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * getInstance returns a new instance on each call, unlike Firebase, which returns one shared
 * instance.
 */
public final class FirebaseAnalytics {

    private final List<String> events = new ArrayList<String>();
    private boolean enabled = true;

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) {
            StringBuilder event = new StringBuilder(name);
            // A null params throws here, while Firebase accepts null.
            for (String key : new TreeSet<String>(params.keySet())) {
                event.append(' ').append(key).append('=').append(params.get(key));
            }
            events.add(event.toString());
        }
    }

    /** The events kept, oldest first, as "name key=value ...". */
    public List<String> getEvents() {
        return events;
    }
}
