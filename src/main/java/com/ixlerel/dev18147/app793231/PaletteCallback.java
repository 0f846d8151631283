/*
 * Receives a Palette once it has been generated.
 */
package com.ixlerel.dev18147.app793231;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteReady(Palette palette);
}
