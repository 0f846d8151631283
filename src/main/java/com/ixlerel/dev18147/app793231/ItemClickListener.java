/*
 * Receives a click on a list item, together with the clicked view and its holder.
 */
package com.ixlerel.dev18147.app793231;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, ItemViewHolder holder);
}
