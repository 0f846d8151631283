package com.ixlerel.dev18147.app793231;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Handles the analytics preference switch by logging the change, then turning collection on or
 * off.
 */
final class PrefChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferenceFragmentCompat fragment;

    PrefChangeListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean: null throws NullPointerException on unboxing, and any other
        // type throws ClassCastException.
        boolean disabled = !(Boolean) newValue;
        // A disable is logged before collection is switched off, and an enable after it is switched
        // on, so both are recorded while collection is on.
        if (disabled) {
            AnalyticsLogger.logEvent("Analytics", "Disabled in Prefs");
        }
        if (AnalyticsLogger.firebaseAnalytics != null) {
            // Switch analytics collection on or off
            AnalyticsLogger.firebaseAnalytics.setAnalyticsCollectionEnabled(!disabled);
        }
        if (!disabled) {
            AnalyticsLogger.logEvent("Analytics", "Enabled in Prefs");
        }
        return true;
    }
}
