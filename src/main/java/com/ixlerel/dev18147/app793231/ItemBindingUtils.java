/*
 * Binds a ListItem's content to an ItemViewHolder's views. The adapter calls it on every bind.
 */
package com.ixlerel.dev18147.app793231;

/**
 * Shows a list item in its views.
 */
public interface ItemBindingUtils {
    void bind(ListItem item, ItemViewHolder holder);
}
