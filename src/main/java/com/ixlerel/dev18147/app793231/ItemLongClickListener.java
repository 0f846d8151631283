/*
 * Receives a long click on a list item. The return value goes back to the view as the handled
 * flag.
 */
package com.ixlerel.dev18147.app793231;

public interface ItemLongClickListener {
    /**
     * Returns whether the long click was handled.
     */
    boolean onItemLongClick(ItemViewHolder holder);
}
