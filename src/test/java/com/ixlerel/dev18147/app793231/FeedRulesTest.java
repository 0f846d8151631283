/*
 * Checks, one at a time, the rules beneath the download jobs. These are which media and thumbnail
 * links an item yields, which date strings DateParser accepts and how DateUtils stores them, how
 * the provider merges repeated channels and entries, and when the list adapter drops a summary.
 * The media cases download one fixed four-item feed into separate channels through FeedServer and
 * AppHost, then read the rows back in insertion order.
 */
package com.ixlerel.dev18147.app793231;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ixlerel.dev18147.app793231.RssContract.ChannelContract;
import com.ixlerel.dev18147.app793231.RssContract.EntryContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules that the feed jobs rest on: media columns, dates, the provider's keys and the list's summary. */
@RunWith(HttpcoreFirstTestRunner.class)
public class FeedRulesTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Each item carries its picture or sound a different way: an audio enclosure with a
     * media:thumbnail, an image enclosure, a media:content image, and an img tag that exists only
     * inside the escaped HTML description.
     */
    private static final String ITEMS = "<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
            + "<item><title>Podcast</title><link>http://a/1</link>"
            + "<enclosure url=\"http://a/1.mp3\" type=\"audio/mpeg\"/><media:thumbnail url=\"http://a/1.png\"/></item>"
            + "<item><title>Photo</title><link>http://a/2</link><enclosure url=\"http://a/2.jpg\" type=\"image/jpeg\"/></item>"
            + "<item><title>Gallery</title><link>http://a/3</link><media:content url=\"http://a/3.jpg\" medium=\"image\"/></item>"
            + "<item><title>Pin</title><link>http://a/4</link><description>&lt;a&gt;&lt;img src=\"http://a/4.jpg\"&gt;&lt;/a&gt; Nice</description></item>"
            + "</channel></rss>";

    /** Downloads the feed at the path into the channel and returns its "title media_link thumb" rows. */
    private List<String> media(String path, long channel, boolean mediaSupport) throws Exception {
        // Putting the body again under the same path just replaces it in the shared map.
        FeedServer.start().put(path, ITEMS);
        AppHost.download("http://localhost:8093" + path, channel, mediaSupport);
        // Ordering by _id keeps the rows in the feed's item order, so each index equals the item's
        // place in ITEMS.
        Cursor cursor = resolver.query(EntryContract.CONTENT_URI, null, "channel_id = ?", new String[] {"" + channel}, "_id");
        List<String> rows = new ArrayList<String>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndexOrThrow("title")) + " "
                    + cursor.getString(cursor.getColumnIndexOrThrow("media_link")) + " "
                    + cursor.getString(cursor.getColumnIndexOrThrow("thumb")));
        }
        return rows;
    }

    @Test
    public void mediaColumnsComeFromEnclosuresMediaRssAndPinterestImages() throws Exception {
        // An audio enclosure becomes the media link and takes its thumbnail from media:thumbnail.
        // An image enclosure or a media:content image serves as both. The description image is
        // ignored on an ordinary host.
        List<String> rows = media("/media.xml", 1, true);
        assertEquals("Podcast http://a/1.mp3 http://a/1.png", rows.get(0));
        assertEquals("Photo http://a/2.jpg http://a/2.jpg", rows.get(1));
        assertEquals("Gallery http://a/3.jpg http://a/3.jpg", rows.get(2));
        assertEquals("Pin null null", rows.get(3));
        // When the same feed is served under a path containing that site's host name, the fourth
        // item takes its image from the description for both columns.
        assertEquals("Pin http://a/4.jpg http://a/4.jpg", media("/www.pinterest.com/pins.xml", 2, true).get(3));
        // With media support off, even the enclosure is not stored, so both columns stay null.
        assertEquals("Podcast null null", media("/media.xml", 3, false).get(0));
    }

    @Test
    public void feedDatesOfEveryFormAreRead() {
        // Named-month forms with a zone or a numeric offset, and ISO forms with a zone, are all
        // read. The expected strings are written at offset zero, so 09:30 at +0100 becomes 08:30
        // and 09:30 at +02:00 becomes 07:30.
        assertEquals("2026-12-14 09:30:00", DateUtils.formatTimestamp(DateParser.parse("Mon, 14 Dec 2026 09:30:00 GMT")));
        assertEquals("2026-12-14 08:30:00", DateUtils.formatTimestamp(DateParser.parse("14 Dec 2026 09:30:00 +0100")));
        assertEquals("2026-12-14 09:30:00", DateUtils.formatTimestamp(DateParser.parse("Mon, 14 Dec 2026 09:30 +0000")));
        // Milliseconds are dropped, and a missing seconds field, as in the next case, counts as
        // zero.
        assertEquals("2026-12-14 07:30:00", DateUtils.formatTimestamp(DateParser.parse("2026-12-14T09:30:00.250+02:00")));
        assertEquals("2026-12-14 09:30:00", DateUtils.formatTimestamp(DateParser.parse("2026-12-14T09:30Z")));
        // A bare date is read as midnight.
        assertEquals("2026-12-14 00:00:00", DateUtils.formatTimestamp(DateParser.parse("2026-12-14")));
        // DateParser also reads the stored form, and both methods give the same instant for it.
        assertEquals(DateParser.parse("2026-12-14 09:30:00"), DateUtils.parseTimestamp("2026-12-14 09:30:00"));
        assertNull(DateParser.parse("yesterday"));
        // parseTimestamp knows only the stored form. Like DateParser on free text, it returns null
        // rather than throwing.
        assertNull(DateUtils.parseTimestamp("Mon, 14 Dec 2026"));
    }

    @Test
    public void providerKeepsOneChannelPerLinkAndOneEntryPerItem() {
        ContentValues channel = new ContentValues();
        channel.put("link", "http://a/feed");
        Uri uri = resolver.insert(ChannelContract.CONTENT_URI, channel);
        // A second insert with the same link returns the existing row's URI instead of creating a
        // new row.
        assertEquals(uri, resolver.insert(ChannelContract.CONTENT_URI, channel));

        ContentValues entry = new ContentValues();
        entry.put("channel_id", 5);
        // With an empty link, entries in a channel are told apart by title. The second insert
        // updates the first row's summary; only the third, with a new title, adds a row.
        entry.put("link", "");
        entry.put("title", "No link");
        resolver.insert(EntryContract.CONTENT_URI, entry);
        entry.put("summary", "Updated");
        resolver.insert(EntryContract.CONTENT_URI, entry);
        entry.put("title", "Another");
        resolver.insert(EntryContract.CONTENT_URI, entry);
        Cursor cursor = resolver.query(EntryContract.CONTENT_LIST_URI, null, "channel_id = 5", null, null);
        assertEquals(2, cursor.getCount());
        // update returns the number of rows changed, here only the one titled Another.
        assertEquals(1, resolver.update(EntryContract.CONTENT_URI, entry, "title = ?", new String[] {"Another"}));
        // Deleting through the list URI removes both rows of channel 5 and reports 2.
        assertEquals(2, resolver.delete(EntryContract.CONTENT_LIST_URI, "channel_id = 5", null));
    }

    @Test
    public void listDropsASummaryThatRepeatsTheTitle() {
        // Holds only the columns the adapter reads from a row, built without the provider.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "summary", "pubdate", "media_link", "thumb"});
        // The title's text without its tags equals the summary, so the summary is dropped.
        cursor.addRow(new Object[] {1, "<b>Same</b>", "Same", "", null, null});
        // The leading newline and spaces are trimmed from the summary before it is kept.
        cursor.addRow(new Object[] {2, "Title", "\n  News", "2026-12-14 09:30:00", null, null});
        EntryListAdapter adapter = new EntryListAdapter(RuntimeEnvironment.getApplication(), null, null, false, "16:9");
        cursor.moveToPosition(0);
        assertNull(((EntryItem) adapter.createItem(RuntimeEnvironment.getApplication(), cursor, 0)).summary);
        cursor.moveToPosition(1);
        assertEquals("News", ((EntryItem) adapter.createItem(RuntimeEnvironment.getApplication(), cursor, 1)).summary);
        cursor.close();
    }
}
