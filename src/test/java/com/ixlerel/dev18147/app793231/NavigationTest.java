/*
 * Checks the navigation drawer that links the five feed screens. The home button opens it, its
 * list names the screens in a fixed order, and choosing an entry starts the matching screen with
 * an intent from which the next screen is built. A second case pauses one screen while another
 * downloads. It then checks that the first screen, on resume, refreshes its own feed URL.
 */
package com.ixlerel.dev18147.app793231;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

@RunWith(HttpcoreFirstTestRunner.class)
public class NavigationTest {

    /** Opens the screen, not yet laid out, so that its drawer opens without animation. */
    private static <T extends AppCompatActivity> T open(Class<T> screen, Intent intent) {
        // setup() would run this same chain and then make the screen visible, so stopping after
        // resume leaves it unlaid-out.
        return Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume().get();
    }

    /** Opens the screen's drawer with the home button and chooses the screen at that place. */
    private static Intent choose(AppCompatActivity screen, int position) {
        // android.R.id.home is the item id the action bar passes when its home button is pressed.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The drawer opens through posted work, so the main looper is idled before its state is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) screen.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        ListView titles = (ListView) screen.findViewById(R.id.drawer_list);
        // Five screens, one per feed, with Top Stories first and Food last.
        assertEquals(5, titles.getCount());
        assertEquals("Top Stories", titles.getItemAtPosition(0));
        assertEquals("Food", titles.getItemAtPosition(4));
        // The click starts the chosen screen, and getNextStartedActivity takes that intent off the
        // queue.
        shadowOf(titles).performItemClick(position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void drawerLeadsFromScreenToScreen() throws Exception {
        FeedServer.start();
        AppCompatActivity first = open(Rss_1598529835_97d050b400.class, null);
        // Position 2 is the third screen, whose title is Technology.
        Intent intent = choose(first, 2);
        assertEquals(Rss_1598530057_e1386ccd8a.class.getName(), intent.getComponent().getClassName());

        AppCompatActivity third = open(Rss_1598530057_e1386ccd8a.class, intent);
        AppHost.runStartedServices();
        assertEquals("Technology", third.getSupportActionBar().getTitle());
        final RecyclerView list = (RecyclerView) third.findViewById(R.id.recycler_view);
        // Counts adapter items rather than children because this screen is never laid out; three
        // is the number of items in its feed.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals(Rss_1598529835_97d050b400.class.getName(), choose(third, 0).getComponent().getClassName());
    }

    @Test
    public void screenReturnedToRefreshesItsOwnFeed() throws Exception {
        FeedServer.start();
        ActivityController<Rss_1598529835_97d050b400> first = Robolectric.buildActivity(Rss_1598529835_97d050b400.class).setup();
        AppHost.runStartedServices();
        // The first screen stays paused while the third opens and downloads. After resume, its
        // refresh must still carry its own feed URL, not the one opened last.
        first.pause();
        Robolectric.buildActivity(Rss_1598530057_e1386ccd8a.class).setup();
        AppHost.runStartedServices();
        first.resume().get().onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        assertEquals("http://localhost:8093/top-stories.xml",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("URL"));
    }
}
