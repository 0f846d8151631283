/*
 * Checks that screen views reach analytics only while the settings switch is on. The test opens
 * the launcher, turns the switch off in SettingsActivity, opens the launcher again and expects no
 * new event. It then turns the switch back on and expects the screen view again. Events are read
 * as strings from the list kept by AnalyticsLogger.firebaseAnalytics.
 */
package com.ixlerel.dev18147.app793231;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(HttpcoreFirstTestRunner.class)
public class AnalyticsTest {

    /**
     * Taken once per test instance; later checks see new events because the same list grows as
     * events are logged.
     */
    private final List<String> events = AnalyticsLogger.firebaseAnalytics.getEvents();

    private void openLauncherScreen() {
        Robolectric.buildActivity(Rss_1598529835_97d050b400.class).setup();
    }

    private void flipSwitch(SettingsActivity settings) {
        RecyclerView preferences = ((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getListView();
        // The analytics switch is the first row of the preference list; clicking it toggles the
        // value and fires PrefChangeListener.
        preferences.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screensAreReportedOnlyWhileTheSwitchIsOn() {
        Rss_1598529835_97d050b400 screen = Robolectric.buildActivity(Rss_1598529835_97d050b400.class).setup().get();
        assertEquals("screen_view screen_class=RSS screen_name=Top Stories", events.get(events.size() - 1));

        shadowOf(screen).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        flipSwitch(settings);
        assertEquals("event action=Disabled in Prefs category=Analytics", events.get(events.size() - 1));
        // The size is recorded so the next step can assert that no event at all was added.
        int count = events.size();
        openLauncherScreen();
        assertEquals(count, events.size());

        flipSwitch(settings);
        assertEquals("event action=Enabled in Prefs category=Analytics", events.get(events.size() - 1));
        openLauncherScreen();
        assertEquals("screen_view screen_class=RSS screen_name=Top Stories", events.get(events.size() - 1));
    }
}
