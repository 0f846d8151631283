/*
 * Holds the content URIs through which the app reads and writes feed data: entries, a sorted list
 * of entries, and channels. Each nested class inherits the BaseColumns names. RssProvider matches
 * these paths to its tables, and entries and entrieslist both reach the same entries table.
 */
package com.ixlerel.dev18147.app793231;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * All URIs share the authority ending in provider.RSSFeed. This must match the authority the
 * provider registers, or the resolver finds no provider.
 */
public final class RssContract {

    /**
     * BaseColumns supplies the _ID and _COUNT column names.
     */
    public static final class EntryContract implements BaseColumns {

        /**
         * Uri for the entry table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.ixlerel.dev18147.app793231.provider.RSSFeed/entries");

        /**
         * Uri for the entry list table
         */
        public static final Uri CONTENT_LIST_URI = Uri.parse("content://com.ixlerel.dev18147.app793231.provider.RSSFeed/entrieslist");
    }

    /**
     * Only the collection URI is declared here; RssProvider also accepts a numeric id appended to
     * it, as channels/7.
     */
    public static final class ChannelContract implements BaseColumns {

        /**
         * Uri for the channel table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.ixlerel.dev18147.app793231.provider.RSSFeed/channels");
    }
}
