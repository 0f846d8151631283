/*
 * Drives the launcher screen's list on a phone-sized configuration. setUp opens the screen
 * visibly, runs its download and waits until the four entries of its feed are laid out as rows.
 * The tests read row views by adapter position and watch the refresh action and the swipe layout
 * while services run. They also check that reopening inside the five-minute window starts no
 * download, and which intents a tap and a long press start. The ShadowApplication records the
 * started services and activities.
 */
package com.ixlerel.dev18147.app793231;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixlerel.dev18147.app793231.RssContract.ChannelContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The fixed 360 by 640 dp size leaves room for all four rows, which the child-count wait in setUp
 * needs. A RecyclerView only has children for the rows it has laid out.
 */
@RunWith(HttpcoreFirstTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FeedListTest {

    private Rss_1598529835_97d050b400 activity;
    private RecyclerView list;
    /**
     * Its queues of started services and activities are shared across each test. getNext removes
     * what it returns; peekNext does not.
     */
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void openLauncherScreen() throws Exception {
        FeedServer.start();
        // visible() attaches the window, so the list is measured and laid out at all.
        activity = Robolectric.buildActivity(Rss_1598529835_97d050b400.class).setup().visible().get();
        AppHost.runStartedServices();
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 4;
            }
        });
    }

    private String text(int position, int id) {
        TextView view = (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // A view that isn't VISIBLE yields null, so an entry whose description row is hidden reads
        // as null rather than as stale text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void listShowsEntriesNewestFirst() {
        assertEquals("City opens new riverside park", text(0, R.id.title));
        assertEquals("The park adds two kilometres of paths along the river.", text(0, R.id.description));
        // The date row shows a time relative to now, so the expected text is formatted the same
        // way at run time rather than fixed.
        assertEquals(DateUtils.formatRelative(DateParser.parse("2026-12-14 09:30:00"), new Date()), text(0, R.id.date));
        assertEquals("Library extends its opening hours", text(1, R.id.title));
        assertEquals("Night trains return this winter", text(2, R.id.title));
        assertNull(text(2, R.id.description));
        assertEquals("Local team wins the regional cup", text(3, R.id.title));
    }

    @Test
    public void refreshDownloadsAgainAndShowsProgressUntilItEnds() throws Exception {
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        final List<String> progress = new ArrayList<String>();
        // The refresh item's action view is expanded while a download runs and collapsed when it
        // ends; this listener records both, in order.
        refresh.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return progress.add("shown");
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return progress.add("gone");
            }
        });
        activity.onOptionsItemSelected(refresh);
        // peek leaves the service queued, so runStartedServices still runs it.
        assertNotNull(application.peekNextStartedService());
        AppHost.runStartedServices();
        assertEquals(Arrays.asList("shown", "gone"), progress);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // Set by hand because calling the listener directly skips the gesture handling that would
        // otherwise set it.
        swipe.setRefreshing(true);
        // What the layout does when the list is pulled down.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHost.runStartedServices();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void reopeningWithinFiveMinutesDownloadsNothing() {
        // The feed was downloaded moments ago in setUp, so a second open starts no service.
        Robolectric.buildActivity(Rss_1598529835_97d050b400.class).setup();
        assertNull(application.getNextStartedService());

        ContentValues values = new ContentValues();
        // Six minutes is 6 * 60000 = 360000 ms before now, past the five-minute window, so the
        // next open downloads again.
        values.put("last_update", DateUtils.formatTimestamp(new Date(System.currentTimeMillis() - 6 * 60000)));
        activity.getContentResolver().update(ChannelContract.CONTENT_URI, values, null, null);
        Robolectric.buildActivity(Rss_1598529835_97d050b400.class).setup();
        assertNotNull(application.getNextStartedService());
    }

    @Test
    public void tapOpensTheLinkAndLongPressSharesTitleAndLink() {
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        item.performClick();
        // Position 1 is the second-newest entry, so its link is expected as the view intent's
        // data.
        Intent view = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8093/stories/library-hours", view.getDataString());

        item.performLongClick();
        Intent chooser = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The long press wraps a send intent in a chooser. The shared text is the title, a colon
        // and a space, then the link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Library extends its opening hours: http://localhost:8093/stories/library-hours",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // From here on Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, and the screen shows the loading error instead.
        application.checkActivities(true);
        item.performClick();
        assertEquals(activity.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
    }
}
