/*
 * Holds item colours: one static colour shared across the app, and one per instance that is set
 * through setColor.
 */
package com.ixlerel.dev18147.app793231;

/**
 * Colour settings: the app's custom item colour, and an adapter's own.
 */
public final class ThemeSettings {

    /**
     * The custom item colour; 0 means unset, and the theme's colorPrimary is used.
     */
    public static int customColor = 0;

    int color;

    public void setColor(int color) {
        this.color = color;
    }
}
