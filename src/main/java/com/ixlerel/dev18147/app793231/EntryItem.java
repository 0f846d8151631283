/*
 * A list entry built step by step. Builder fills one EntryItem, both its own title, summary, date,
 * image and media fields and the fields that ListItem shares with every item, and build() returns
 * it. ItemBindingUtilsImpl reads these fields to show the entry.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.text.Spanned;

import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * A feed entry as the list shows it.
 */
public final class EntryItem extends ListItem {
    /**
     * Kept as Spanned so the title's styling survives to the TextView.
     */
    Spanned title;
    String summary;
    /**
     * A null date shows an empty date line.
     */
    Date date;
    String image;
    /**
     * Passed to Glide as the signature, so a changed key loads the image anew instead of reusing
     * the cached one.
     */
    Key imageKey;
    /**
     * A drawable resource id, shown on the item colour when image is null or empty.
     */
    int imageIcon;
    String media;
    Key mediaKey;
    int mediaIcon;

    public static final class Builder {
        /**
         * Every setter writes into this one instance and build() hands it out without copying. A
         * Builder therefore makes only one item, and later setter calls would change an item
         * already built.
         */
        private final EntryItem item = new EntryItem();

        public Builder setTitle(Spanned title) {
            item.title = title;
            return this;
        }

        public Builder setSummary(String summary) {
            item.summary = summary;
            return this;
        }

        public Builder setDate(Date date) {
            item.date = date;
            return this;
        }

        /**
         * @param icon shown while the image loads, and instead of it when there is none
         */
        public Builder setImage(String url, Key key, int icon) {
            item.image = url;
            item.imageKey = key;
            item.imageIcon = icon;
            return this;
        }

        public Builder setMedia(String url, Key key, int icon) {
            item.media = url;
            item.mediaKey = key;
            item.mediaIcon = icon;
            return this;
        }

        public Builder setItemStyle(int itemStyle) {
            item.itemStyle = itemStyle;
            return this;
        }

        public Builder setItemOptions(int itemOptions) {
            item.itemOptions = itemOptions;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            item.layoutId = layoutId;
            return this;
        }

        public Builder setContext(Context context) {
            item.context = context;
            return this;
        }

        public Builder setPosition(int position) {
            item.position = position;
            return this;
        }

        public Builder setOnItemClickListener(ItemClickListener listener) {
            item.onItemClickListener = listener;
            return this;
        }

        public Builder setOnItemLongClickListener(ItemLongClickListener listener) {
            item.onItemLongClickListener = listener;
            return this;
        }

        public Builder setColor(int color) {
            item.color = color;
            return this;
        }

        public EntryItem build() {
            return item;
        }
    }
}
