/*
 * Drives DiffUtil between the old and new entry cursors. Rows match by _id, and a matched row is
 * unchanged when every listed column reads the same. Each comparison moves both cursors, so
 * nothing else should read them while the diff runs.
 */
package com.ixlerel.dev18147.app793231;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

/**
 * Compares the entry rows of two cursors: the same _id is the same entry, and its contents are the
 * same when every shown column is.
 */
public final class EntryComparator extends DiffUtil.Callback {

    private static final String[] COLUMNS = {"title", "summary", "pubdate", "link", "media_link", "thumb"};

    private final Cursor oldCursor;
    private final Cursor newCursor;

    public EntryComparator(Cursor oldCursor, Cursor newCursor, int oldVersion, int newVersion) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
    }

    @Override
    public int getOldListSize() {
        return oldCursor.getCount();
    }

    @Override
    public int getNewListSize() {
        return newCursor.getCount();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // value() turns a null into the text "null", so equals always has a receiver.
        return value(oldCursor, oldPosition, "_id").equals(value(newCursor, newPosition, "_id"));
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        for (String column : COLUMNS) {
            if (!TextUtils.equals(value(oldCursor, oldPosition, column), value(newCursor, newPosition, column))) {
                return false;
            }
        }
        return true;
    }

    private static String value(Cursor cursor, int position, String column) {
        cursor.moveToPosition(position);
        // Moving before every read makes each call independent of where the cursor was left.
        return String.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(column)));
    }
}
