package com.ixlerel.dev18147.app793231;

import android.graphics.drawable.Drawable;

/**
 * Glide target that passes the loaded resource to the callback, always asking for the source at
 * its original size.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a_2 {

    private final int width;

    private final int height;

    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        this.callback = callback;
        // Target#SIZE_ORIGINAL
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        // Only the original-size marker or two positive sizes pass; the constructor always sets
        // the marker.
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.a(width, height);
    }

    @Override
    public final void a(Exception e, Drawable drawable) {
        super.a(e, drawable);
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        // A resource of any other type throws ClassCastException, and a null callback drops the
        // result.
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }
}
