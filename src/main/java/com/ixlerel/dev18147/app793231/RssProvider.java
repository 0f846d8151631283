/*
 * Serves channels and entries from an SQLite database behind the RssContract URIs. A UriMatcher
 * turns each URI into one of four codes, and table() maps the code to its table; query,
 * insertInternal, updateInternal and deleteInternal then work on that table. Inserts deduplicate:
 * a channel by its unique link, an entry by its channel plus its link or title. Downloading a feed
 * again therefore updates rows instead of adding them. Every write queues change notifications
 * through addPendingUris, which passes them to the inherited addPendingUri.
 */
package com.ixlerel.dev18147.app793231;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ixlerel.dev18147.app793231.RssContract.ChannelContract;
import com.ixlerel.dev18147.app793231.RssContract.EntryContract;

/**
 * Stores the feed channels and their entries under the RssContract URIs.
 */
public final class RssProvider extends SQLiteContentProvider {

    /**
     * Codes returned by URI_MATCHER. An unmatched URI gives UriMatcher.NO_MATCH (-1), which falls
     * to the exception in table().
     */
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ENTRIES = 3;
    private static final int ENTRIES_LIST = 4;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // All the contract URIs share one authority, so the one taken from ChannelContract covers
        // the entry paths too.
        String authority = ChannelContract.CONTENT_URI.getAuthority();
        URI_MATCHER.addURI(authority, "channels", CHANNELS);
        // # matches only a numeric segment, as in channels/7; query reads the id back with
        // ContentUris.parseId.
        URI_MATCHER.addURI(authority, "channels/#", CHANNEL_ID);
        URI_MATCHER.addURI(authority, "entries", ENTRIES);
        URI_MATCHER.addURI(authority, "entrieslist", ENTRIES_LIST);
    }

    /**
     * An entry is the same item as a stored one of its channel with the same link, or, when it has
     * no link, the same title.
     */
    private static final String SAME_ENTRY = "channel_id = ? AND link = ? AND (link <> '' OR title = ?)";

    /**
     * The database is rss.db at version 1, and both tables are created the first time it is
     * opened.
     */
    @Override
    public SQLiteOpenHelper createOpenHelper(Context context) {
        return new SQLiteOpenHelper(context, "rss.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // link is UNIQUE, so insertWithOnConflict in insertInternal can tell that a
                // channel is already stored.
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " link TEXT UNIQUE, last_update TEXT)");
                // entries has no UNIQUE key and channel_id has no foreign-key constraint. A
                // duplicate entry is caught by the SAME_ENTRY query in insertInternal instead.
                db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                        + " title TEXT, summary TEXT, description TEXT, content TEXT, link TEXT, media_link TEXT,"
                        + " pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * channels/# shares its table with channels, and entrieslist shares its table with entries.
     * Any other URI throws, so every read and write rejects an unknown path before it touches the
     * database.
     */
    private static String table(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case CHANNELS:
            case CHANNEL_ID:
                return "channels";
            case ENTRIES:
            case ENTRIES_LIST:
                return "entries";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Entry changes are announced on both entry URIs, so a loader on entrieslist reloads.
     */
    private void addPendingUris(String table) {
        if (table.equals("entries")) {
            addPendingUri(EntryContract.CONTENT_URI);
            addPendingUri(EntryContract.CONTENT_LIST_URI);
        } else {
            addPendingUri(ChannelContract.CONTENT_URI);
        }
    }

    /**
     * For channels/<id>, the caller's selection and arguments are replaced, not combined:
     * channels/7 queries _id = '7'. For entrieslist with no sort order, the newest pubdate comes
     * first and _id breaks ties.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = URI_MATCHER.match(uri);
        if (match == CHANNEL_ID) {
            selection = "_id = ?";
            selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
        }
        if (match == ENTRIES_LIST && sortOrder == null) {
            sortOrder = "pubdate DESC, _id DESC";
        }
        Cursor cursor = openHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        // The cursor listens on the URI it was queried with. A cursor on entrieslist therefore
        // hears entry writes only because addPendingUris also names CONTENT_LIST_URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * A channel whose link is stored already keeps its row and its uri is returned. An entry that is
     * stored already (SAME_ENTRY) is updated in place.
     */
    @Override
    public Uri insertInternal(Uri uri, ContentValues values) {
        String table = table(uri);
        long id;
        if (table.equals("channels")) {
            // CONFLICT_IGNORE returns -1 when the link is stored already. The stored row is then
            // left as it is, so its title and last_update are not replaced.
            id = database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            if (id == -1) {
                // Finds the existing row by its link and returns early. No change notification is
                // queued for a channel that was already stored.
                Cursor cursor = database.query(table, new String[] {"_id"}, "link = ?",
                        new String[] {values.getAsString("link")}, null, null, null);
                try {
                    cursor.moveToFirst();
                    return ContentUris.withAppendedId(ChannelContract.CONTENT_URI, cursor.getLong(0));
                } finally {
                    cursor.close();
                }
            }
        } else {
            // channel_id, link and title fill the three ? of SAME_ENTRY in that order.
            String[] key = {values.getAsString("channel_id"), String.valueOf(values.getAsString("link")),
                    String.valueOf(values.getAsString("title"))};
            Cursor cursor = database.query(table, new String[] {"_id"}, SAME_ENTRY, key, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                    // The update replaces only the columns present in values; columns such as
                    // _data or thumb keep their stored values.
                    database.update(table, values, "_id = ?", new String[] {String.valueOf(id)});
                } else {
                    id = database.insert(table, null, values);
                }
            } finally {
                cursor.close();
            }
        }
        addPendingUris(table);
        // The id is appended to the URI the caller used, giving for example entries/42.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        // Notifications are queued before the update runs, whatever number of rows it changes.
        addPendingUris(table);
        return database.update(table, values, selection, selectionArgs);
    }

    @Override
    public int deleteInternal(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        addPendingUris(table);
        return database.delete(table, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
