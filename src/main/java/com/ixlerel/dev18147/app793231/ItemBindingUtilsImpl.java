/*
 * Binds an EntryItem to the holder's views, expecting every ListItem passed in to be one.
 */
package com.ixlerel.dev18147.app793231;

import android.view.View;

import com.bumptech.glide.Glide;

import java.util.Date;

/**
 * Shows an entry: its title, its summary when it has one, its date, its image (or the icon when it
 * has none) on the item colour, and its click and long-click listeners.
 */
public class ItemBindingUtilsImpl implements ItemBindingUtils {

    @Override
    public void bind(ListItem listItem, final ItemViewHolder holder) {
        // Any other ListItem subclass throws ClassCastException here.
        final EntryItem item = (EntryItem) listItem;
        holder.title.setText(item.title);
        holder.description.setText(item.summary);
        // A null summary hides the line, while an empty one keeps it visible and blank.
        holder.description.setVisibility(item.summary == null ? View.GONE : View.VISIBLE);
        // Measured from the moment of binding, so the text ages only when the item is rebound.
        holder.date.setText(item.date == null ? "" : DateUtils.formatRelative(item.date, new Date()));
        holder.image.setBackgroundColor(item.color);
        if (item.image == null || item.image.equals("")) {
            // Clearing cancels a load still running for a recycled view, which would otherwise
            // land an old image over the icon.
            Glide.clear(holder.image);
            holder.image.setImageResource(item.imageIcon);
        } else {
            Glide.with(item.context).load(item.image).signature(item.imageKey).placeholder(item.imageIcon)
                    .error(item.imageIcon).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners must be set on the item, since a null listener throws when the
                // item is clicked.
                item.onItemClickListener.onItemClick(view, holder);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return item.onItemLongClickListener.onItemLongClick(holder);
            }
        });
    }
}
