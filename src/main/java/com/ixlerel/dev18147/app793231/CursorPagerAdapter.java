/*
 * Pages a Cursor as fragments. setCursor() replaces the cursor and refreshes, getCount() follows
 * its row count, and getItem() moves the cursor to the page's row before the subclass builds that
 * page's fragment.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * A fragment pager over a Cursor: one page per row.
 */
public abstract class CursorPagerAdapter extends FragmentStatePagerAdapter {

    private Cursor cursor;

    public CursorPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The page for the row the cursor is moved to.
     */
    public abstract Fragment createFragment(Cursor cursor);

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
        // every page.
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        // createFragment must read the row at once, because the next getItem moves the same
        // cursor.
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    /**
     * Every page is built again from a new cursor.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
