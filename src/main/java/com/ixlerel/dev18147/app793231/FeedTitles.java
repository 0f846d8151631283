/*
 * Looks up a feed screen's title from its position in the activity_000_classes array, through a
 * string resource named after the class. Also builds an intent that returns to an existing feed
 * screen.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.content.Intent;

/**
 * The feed screens' titles, by their place in activity_000_classes.
 */
public final class FeedTitles {

    /**
     * The title of the screen at that place; empty for -1, a screen that is not listed.
     */
    public static String getTitle(Context context, int index) {
        if (index < 0) {
            return "";
        }
        String className = context.getResources().getStringArray(R.array.activity_000_classes)[index];
        // The title is the string resource named "<class name>_activity_title". getIdentifier
        // returns 0 when no such resource exists, and getString then throws.
        return context.getString(context.getResources().getIdentifier(className + "_activity_title", "string",
                context.getPackageName()));
    }

    /**
     * The intent that brings the feed screen back.
     */
    public static Intent createIntent(Context context, Class<?> activityClass) {
        // CLEAR_TOP finishes the screens above an existing instance instead of stacking a new one.
        return new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
