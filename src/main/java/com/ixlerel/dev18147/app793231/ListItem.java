/*
 * Fields every list item shares, set by builders such as EntryItem.Builder and read when binding.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;

/**
 * What every list item carries besides its content.
 */
public abstract class ListItem {
    int itemStyle;
    int itemOptions;
    int layoutId;
    Context context;
    int position;
    ItemClickListener onItemClickListener;
    ItemLongClickListener onItemLongClickListener;
    /**
     * Painted behind the item's image view.
     */
    int color;
}
