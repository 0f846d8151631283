/*
 * Buffers one download's entries and writes them in a single bulk insert. The parser calls
 * start(), then for each entry beginEntry(), set() for each field read, and endEntry(). endEntry()
 * fills in image, summary, date and empty defaults and stamps the channel. finish() stamps
 * last_update on all entries and inserts them. entry and entries are shared across these calls, so
 * they must come in that order.
 */
package com.ixlerel.dev18147.app793231;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.text.Html;

import com.ixlerel.dev18147.app793231.RssContract.EntryContract;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the entries that the parser's rules read from one download of a channel's feed and
 * writes them to the provider in one batch when the download finishes.
 */
public final class FeedWriter {

    /**
     * Captures the src of the first img tag in a description, quoted with single or double quotes,
     * ignoring case.
     */
    private static final Pattern IMAGE = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);

    private final ContentResolver contentResolver;
    private final long channelId;
    private final boolean mediaSupport;
    private final boolean pinterest;
    private final ArrayList<ContentValues> entries = new ArrayList<ContentValues>();
    /**
     * The entry being read; null outside an entry, where field values are dropped.
     */
    private ContentValues entry;

    public FeedWriter(ContentResolver contentResolver, long channelId, boolean mediaSupport, boolean pinterest) {
        this.contentResolver = contentResolver;
        this.channelId = channelId;
        this.mediaSupport = mediaSupport;
        this.pinterest = pinterest;
    }

    public void start() {
        entries.clear();
        entry = null;
    }

    /**
     * Several rules may open the same element as an entry; the first one opens it.
     */
    void beginEntry() {
        if (entry == null) {
            entry = new ContentValues();
        }
    }

    /**
     * The first non-empty value of a column wins.
     */
    void set(String column, String value) {
        // Empty strings count as missing, so a later rule can still supply the column.
        if (entry != null && value != null && !value.equals("") && !entry.containsKey(column)) {
            entry.put(column, value);
        }
    }

    void endEntry() {
        if (entry == null) {
            return;
        }
        ContentValues values = entry;
        // Cleared first, so values set after this end are dropped until the next beginEntry.
        entry = null;
        String description = values.getAsString("description");
        String image = values.getAsString("image");
        // image is only a working column: it feeds media_link and thumb and is never stored
        // itself.
        values.remove("image");
        // The description's first image is used only with both mediaSupport and pinterest on and
        // no image field, as in a feed whose pictures sit inside its HTML.
        if (mediaSupport && pinterest && image == null && description != null) {
            Matcher matcher = IMAGE.matcher(description);
            image = matcher.find() ? matcher.group(1) : null;
        }
        if (image != null) {
            // An explicit media_link or thumb wins, and the image fills only the ones missing.
            values.put("media_link", values.containsKey("media_link") ? values.getAsString("media_link") : image);
            values.put("thumb", values.containsKey("thumb") ? values.getAsString("thumb") : image);
        }
        // Without a summary the description serves instead, and either one is stored as plain
        // text.
        String summary = values.containsKey("summary") ? values.getAsString("summary") : description;
        values.put("summary", summary == null ? "" : toText(summary));
        // An unreadable or missing pubdate is stored as empty text rather than dropping the entry,
        // just as missing title and link become empty below.
        Date date = values.containsKey("pubdate") ? DateParser.parse(values.getAsString("pubdate")) : null;
        values.put("pubdate", date == null ? "" : DateUtils.formatTimestamp(date));
        for (String column : new String[] {"title", "link"}) {
            if (!values.containsKey(column)) {
                values.put(column, "");
            }
        }
        values.put("channel_id", channelId);
        entries.add(values);
    }

    private static String toText(String html) {
        // Html.fromHtml puts U+FFFC where images were. Those become spaces, then each whitespace
        // run collapses to one space, so a line break followed by two spaces between words becomes
        // a single space.
        return Html.fromHtml(html).toString().replace('\uFFFC', ' ').replaceAll("\\s+", " ").trim();
    }

    /**
     * Writes the entries read since start(), each stamped with the time of the write.
     */
    public void finish() {
        String now = DateUtils.currentTimestamp();
        for (ContentValues values : entries) {
            // One timestamp for the whole batch, so every entry of a download shares the same
            // last_update.
            values.put("last_update", now);
        }
        if (!entries.isEmpty()) {
            contentResolver.bulkInsert(EntryContract.CONTENT_URI, entries.toArray(new ContentValues[entries.size()]));
        }
        // Cleared so that a second finish() without start() writes nothing again.
        entries.clear();
    }
}
