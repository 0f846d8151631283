package com.ixlerel.dev18147.app793231;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * Glide target that receives a loaded resource, casts it to Palette and passes it to a callback.
 * Both dimensions are fixed at Target.SIZE_ORIGINAL, so Glide is asked for the original size. Load
 * start and failure are handed straight to BaseTarget.
 */
public final class PaletteTarget extends BaseTarget {

    private final int width;

    private final int height;

    /**
     * Package-private and not final, so it can be replaced or cleared after construction.
     */
    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        this.callback = callback;
        width = Target.SIZE_ORIGINAL;
        height = Target.SIZE_ORIGINAL;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Both dimensions are set to Target.SIZE_ORIGINAL by the constructor, a value this check
        // accepts.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.onSizeReady(width, height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // A resource that is not a Palette throws ClassCastException here.
        Palette palette = (Palette) resource;
        // With a null callback, the palette is simply dropped.
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }
}
