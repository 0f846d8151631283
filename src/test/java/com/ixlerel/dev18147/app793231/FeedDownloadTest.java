/*
 * Checks that feed downloads end up in the content provider. Opening each of the five screens
 * starts a download of that screen's own feed, and the entries are then read back per channel
 * through ContentResolver queries. Feeds come from FeedServer, whose map a test can extend with
 * extra paths. AppHost runs the started services and the direct downloads in between. Other cases
 * cover the toasts for unreadable XML and an unresolvable host, and check that stale entries are
 * removed only after a feed was read completely.
 */
package com.ixlerel.dev18147.app793231;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ixlerel.dev18147.app793231.RssContract.ChannelContract;
import com.ixlerel.dev18147.app793231.RssContract.EntryContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(HttpcoreFirstTestRunner.class)
public class FeedDownloadTest {

    /**
     * Every test and sandbox shares this map, so a path put here is still served after the test
     * ends. Both tests that add the broken feed therefore put the same body.
     */
    private Map<String, String> feeds;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void setUp() throws Exception {
        // Only the first call binds the server; later calls just return the shared map.
        feeds = FeedServer.start();
    }

    /** Rows of the channel whose link is the url: "title|link|pubdate", newest first. */
    private List<String> entries(String url) {
        // A channel with this link must already exist. With none, moveToFirst finds no row and the
        // getString below throws.
        Cursor channel = resolver.query(ChannelContract.CONTENT_URI, null, "link = ?", new String[] {url}, null);
        channel.moveToFirst();
        // The list URI gives the order that the assertions index by, with index 0 the newest
        // entry.
        Cursor cursor = resolver.query(EntryContract.CONTENT_LIST_URI, null, "channel_id = ?",
                new String[] {channel.getString(channel.getColumnIndexOrThrow("_id"))}, null);
        List<String> rows = new ArrayList<String>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndexOrThrow("title")) + "|"
                    + cursor.getString(cursor.getColumnIndexOrThrow("link")) + "|"
                    + cursor.getString(cursor.getColumnIndexOrThrow("pubdate")));
        }
        return rows;
    }

    /**
     * setup() creates, starts and resumes the screen, but the download it asks for is only queued
     * as a service. Running the started services makes its entries exist before open returns.
     */
    private void open(Class<? extends Activity> screen) {
        Robolectric.buildActivity(screen).setup();
        AppHost.runStartedServices();
    }

    @Test
    public void eachScreenStoresItsFeedOnceInItsOwnChannel() {
        // Each screen owns one feed, so after these five opens there are five channels, one per
        // feed link.
        open(Rss_1598529835_97d050b400.class);
        open(Rss_1598529975_c584ebe3db.class);
        open(Rss_1598530057_e1386ccd8a.class);
        open(Rss_1598530217_7825049c7d.class);
        open(Rss_1598530280_09e42351ff.class);
        String base = "http://localhost:8093/";
        List<String> rss = entries(base + "top-stories.xml");
        // The RSS feed has four items, so four rows means nothing was stored twice even though all
        // screens write to one provider.
        assertEquals(4, rss.size());
        assertEquals("City opens new riverside park|" + base + "stories/riverside-park|2026-12-14 09:30:00", rss.get(0));
        assertEquals("Local team wins the regional cup|" + base + "stories/regional-cup|2026-12-11 20:45:00", rss.get(3));
        // The Atom and RDF feeds below show that all three formats fill the same title, link and
        // pubdate columns. Pubdate is kept in the year-month-day hour:minute:second form.
        List<String> atom = entries(base + "science.atom");
        assertEquals(3, atom.size());
        assertEquals("Comet visible to the naked eye|" + base + "science/comet|2026-12-14 06:00:00", atom.get(0));
        assertEquals("Deep-sea cable records an earthquake|" + base + "science/cable|2026-12-12 08:15:30", atom.get(1));
        assertEquals("New species of frog described|" + base + "science/frog|2026-12-10 14:20:00", atom.get(2));
        List<String> rdf = entries(base + "technology.rdf");
        assertEquals(3, rdf.size());
        assertEquals("Weather satellite reaches orbit|" + base + "technology/satellite|2026-12-14 02:45:00", rdf.get(0));
        assertEquals(3, entries(base + "travel.xml").size());
        assertEquals(3, entries(base + "food.xml").size());

        // Downloading the same feed again updates its rows instead of adding new ones.
        Cursor channel = resolver.query(ChannelContract.CONTENT_URI, null, "link = ?", new String[] {base + "science.atom"}, null);
        channel.moveToFirst();
        // Column 0 of the channel row is used as its id, so the second download writes into the
        // same channel. The third argument turns media support on.
        AppHost.download(base + "science.atom", channel.getLong(0), true);
        // Equal lists mean the same three rows in the same order, so each item was matched to its
        // existing row rather than inserted anew.
        assertEquals(atom, entries(base + "science.atom"));
    }

    @Test
    public void malformedFeedShowsTheParseError() {
        // The body stops inside a closing tag, so parsing fails partway, after one item has begun.
        feeds.put("/broken.xml", "<rss><channel><item><title>Cut</title></chan");
        AppHost.download("http://localhost:8093/broken.xml", 7, true);
        // The toast is posted to the main looper, which has to be idled before the latest toast
        // can be read.
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownHostShowsTheResolveError() {
        // The .invalid top-level name is reserved and never resolves, so the host lookup itself
        // fails and the resolve error is shown.
        AppHost.download("http://no-such-host.invalid/feed.xml", 7, true);
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.unable_to_resolve_host), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs RssService's intent directly and synchronously, for channel 9, with the flag that
     * removes entries missing from the feed. It then counts every row of channel 9 through the
     * plain entry URI.
     */
    private int downloadRemovingOthers(String url) {
        Robolectric.buildIntentService(RssService.class, new Intent().putExtra("URL", url).putExtra("CHANNEL_ID", 9L)
                .putExtra("REMOVE_ITEMS_NOT_IN_FEED", true)).create().handleIntent();
        return resolver.query(EntryContract.CONTENT_URI, null, "channel_id = 9", null, null).getCount();
    }

    @Test
    public void onlyAFeedReadInFullRemovesTheEntriesItNoLongerLists() {
        String base = "http://localhost:8093/";
        feeds.put("/broken.xml", "<rss><channel><item><title>Cut</title></chan");
        // Seeds channel 9 with the four top-stories entries, with media support off.
        AppHost.download(base + "top-stories.xml", 9, false);
        ContentValues values = new ContentValues();
        values.put("last_update", "2026-01-01 00:00:00");
        // Marks every entry as last updated long ago, so each counts as stale unless a later
        // download touches it again.
        resolver.update(EntryContract.CONTENT_URI, values, null, null);
        // A 404, a cut-off document and a failed host lookup all leave the four old rows, because
        // none of them produced a fully read feed.
        assertEquals(4, downloadRemovingOthers(base + "missing.xml"));
        assertEquals(4, downloadRemovingOthers(base + "broken.xml"));
        assertEquals(4, downloadRemovingOthers("http://no-such-host.invalid/feed.xml"));
        // The food feed is read in full: its three items are stored and the four stale rows go,
        // leaving 4 - 4 + 3 = 3.
        assertEquals(3, downloadRemovingOthers(base + "food.xml"));
    }
}
