/*
 * Turns each cursor row into a list item built with EntryItem.Builder. It reads the title, summary
 * and pubdate columns, and reads media_link and thumb only when media is enabled. Titles are
 * parsed as HTML, and every embedded image resolves to one shared transparent drawable. The
 * adapter registers itself as each item's click and long-click listener, then forwards the cursor
 * at the holder's adapter position to the listeners passed in. Changes between old and new cursors
 * are diffed by EntryComparator through DiffUtil.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.support.v7.util.DiffUtil;
import android.view.View;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class EntryListAdapter extends BaseCursorAdapter implements ItemClickListener, ItemLongClickListener {

    /**
     * Returns the same shared transparent placeholder for every image source, so no image is
     * loaded for titles.
     */
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public final Drawable getDrawable(String source) {
            return placeholderDrawable;
        }
    };

    /**
     * The listener for item clicks
     */
    private OnItemClickListener itemClickListener;

    /**
     * The listener for long item clicks
     */
    private OnItemLongClickListener longClickListener;

    protected boolean mediaEnabled;

    /**
     * When true and media is enabled, a non-empty media link replaces the thumb column as the
     * image source.
     */
    protected boolean preferMediaLink;

    protected boolean highlighted;

    /**
     * Fallback item color, used only while ThemeSettings.customColor is 0.
     */
    private int accentColor;

    private int defaultIcon;

    public EntryListAdapter(Context context,
                            final OnItemClickListener itemClickListener,
                            final OnItemLongClickListener longClickListener,
                            final boolean mediaEnabled,
                            String prefsName) {
        super(new LayoutConfig(R.layout.list_square_title_desc_date_01), prefsName);
        stableIds = true;
        theme.setColor(ThemeSettings.customColor);
        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
        this.mediaEnabled = mediaEnabled;
        highlighted = false;
        accentColor = ThemeUtils.getColor(context, R.attr.colorPrimary);
        this.defaultIcon = R.drawable.ic_rss_feed_black_48dp;
    }

    /**
     * A non-empty key gets its own cache key; null and "" both fall back to the shared value from
     * EmptySignature.obtain().
     */
    private static Key createCacheKey(String key) {
        if (key != null && !key.equals("")) {
            return new StringSignature(key);
        }
        return EmptySignature.obtain();
    }

    @Override
    protected final DiffUtil.DiffResult calculateDiff(Cursor oldCursor,
                 Cursor newCursor,
                 int oldVer,
                 int newVer) {
        EntryComparator ec = new EntryComparator(oldCursor, newCursor, oldVer, newVer);
        // Passing false turns off move detection, so reordered rows are reported as removals plus
        // insertions.
        return DiffUtil.calculateDiff(ec, false);
    }

    @Override
    public final ListItem createItem(Context context, Cursor cursor, int index) {
        // A null cursor yields a null item rather than an exception.
        if (cursor == null) return null;

        String mediaLink = null;
        String thumb = null;
        // With media disabled, mediaLink and thumb stay null, so the item gets null image and
        // media sources.
        if (mediaEnabled) {
            mediaLink = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            // Example: with preferMediaLink true and media_link "a.mp4", thumb becomes "a.mp4"; if
            // media_link is null or "", the thumb column is read instead.
            if (!preferMediaLink || mediaLink == null || mediaLink.equals(""))
                thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            else
                thumb = mediaLink;
        }
        // Image and media both use the same default icon resource.
        int videoIcon = defaultIcon;
        int thumbIcon = defaultIcon;
        Spanned title = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), imageGetter, null);
        String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        if (summary != null) {
            // A summary identical to the title's plain text, or empty, is dropped. Otherwise
            // leading whitespace is stripped, so "  Hello" becomes "Hello". A whitespace-only
            // summary passes this check first, becomes "" and is kept.
            if (summary.equals(title.toString()) || summary.equals("")) {
                summary = null;
            } else {
                summary = summary.replaceAll("^\\s+", "");
            }
        }
        String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        Date date = null;
        // Date stays null for a null or empty pubdate and is parsed only otherwise.
        if (pubdate != null && !pubdate.equals("")) date = DateParser.parse(pubdate);
        return new EntryItem.Builder()
                .setTitle(title)
                .setSummary(summary)
                .setDate(date)
                .setImage(thumb, createCacheKey(pubdate), thumbIcon)
                .setMedia(mediaLink, createCacheKey(pubdate), videoIcon)
                .setItemStyle(itemStyle)
                .setItemOptions(itemOptions)
                .setLayoutId(this.layoutConfig.layoutId)
                .setContext(context)
                .setPosition(index)
                .setOnItemClickListener(this)
                .setOnItemLongClickListener(this)
                .setColor(ThemeSettings.customColor != 0 ? ThemeSettings.customColor : accentColor)
                .build();
    }

    @Override
    public final boolean onItemLongClick(ItemViewHolder holder) {
        final int itemPos = holder.getAdapterPosition();
        // The cursor is looked up before the null check, so it is fetched even when no listener is
        // set.
        Cursor cursor = getCursorAt(itemPos);
        if (longClickListener != null) {
            longClickListener.onItemLongClick(cursor, itemPos);
            // Reports the long click as handled only when a listener exists.
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(View view, ItemViewHolder holder) {
        final int position = holder.getAdapterPosition();
        Cursor cursor = getCursorAt(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(cursor, position);
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Cursor cursor, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(Cursor cursor, int position);
    }

    protected static ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
}
