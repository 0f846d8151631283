/*
 * Holds the layout resource id that BaseCursorAdapter inflates for each item view.
 */
package com.ixlerel.dev18147.app793231;

/**
 * The layout that an adapter inflates for its items.
 */
public final class LayoutConfig {

    public final int layoutId;

    public LayoutConfig(int layoutId) {
        this.layoutId = layoutId;
    }
}
