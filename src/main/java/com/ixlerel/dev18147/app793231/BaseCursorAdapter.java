/*
 * Adapts a Cursor to a RecyclerView. swapCursor() replaces the cursor and reports the change: a
 * full refresh when either cursor is null, otherwise the subclass's diff. Each bind moves the
 * shared cursor to the row, has createItem build a ListItem from it and passes that item to the
 * ItemBindingUtils given in attach(). Item views inflate layoutConfig.layoutId.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over a Cursor: one item per row, built by createItem and bound to its
 * views by the screen's ItemBindingUtils. A new cursor is applied as a diff against the old one.
 */
public abstract class BaseCursorAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    protected boolean stableIds;
    protected final ThemeSettings theme = new ThemeSettings();
    protected int itemStyle;
    protected int itemOptions;
    protected final LayoutConfig layoutConfig;

    private ItemBindingUtils bindingUtils;
    private Cursor cursor;
    /**
     * Counts the cursors handed to the adapter.
     */
    private int version;

    /**
     * @param imageRatio the aspect ratio of the items' images, e.g. "16:9"
     */
    public BaseCursorAdapter(LayoutConfig layoutConfig, String imageRatio) {
        this.layoutConfig = layoutConfig;
    }

    protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldVer, int newVer);

    public abstract ListItem createItem(Context context, Cursor cursor, int index);

    /**
     * Called once, before the adapter is set on its RecyclerView.
     */
    void attach(ItemBindingUtils bindingUtils) {
        this.bindingUtils = bindingUtils;
        // RecyclerView accepts this only before the adapter has observers, which is why attach
        // precedes setAdapter. stableIds must hold its final value by then.
        setHasStableIds(stableIds);
    }

    public Cursor getCursorAt(int position) {
        // One cursor serves every position, so the returned cursor is valid only until the next
        // move and must be read at once.
        cursor.moveToPosition(position);
        return cursor;
    }

    public void swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        // Post-increment gives oldVersion the count before this swap and version the count after
        // it, for example 3 and 4.
        int oldVersion = version++;
        cursor = newCursor;
        // A diff needs both lists, so a change to or from no cursor resets everything instead.
        if (oldCursor == null || newCursor == null) {
            notifyDataSetChanged();
        } else {
            // The cursor is already replaced, so the updates dispatched here read the new rows.
            calculateDiff(oldCursor, newCursor, oldVersion, version).dispatchUpdatesTo(this);
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        // With stableIds on, the id comes from the _id column, and getColumnIndexOrThrow throws on
        // a cursor without that column.
        return stableIds ? getCursorAt(position).getLong(cursor.getColumnIndexOrThrow("_id")) : RecyclerView.NO_ID;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutConfig.layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The same position both moves the cursor and becomes the item's index.
        bindingUtils.bind(createItem(holder.itemView.getContext(), getCursorAt(position), position), holder);
    }
}
