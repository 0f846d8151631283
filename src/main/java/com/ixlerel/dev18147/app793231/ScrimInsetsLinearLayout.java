/*
 * A LinearLayout that paints a drawable from the insetForeground attribute over the edge areas
 * that system window insets cover. fitSystemWindows copies the insets, enables drawing only when a
 * scrim was loaded, and schedules a redraw. draw paints the children, then four scrim strips, top,
 * bottom, left and right, on top of them. The drawable's callback is set on attach and cleared on
 * detach.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrimInsetsLinearLayout extends LinearLayout {
    private Drawable scrim;
    private Rect insets;
    /**
     * Shared by all four strips and reused on every frame instead of allocating a new Rect.
     */
    private Rect bounds = new Rect();
    private OnInsetsCallback insetsCallback;

    public ScrimInsetsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public ScrimInsetsLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Reads the same styleable as ScrimInsetsFrameLayout.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
        // A null array leaves scrim null and drawing settings unchanged.
        if (array == null) {
            return;
        }
        scrim = array.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        array.recycle();
        // No drawing happens until insets arrive through fitSystemWindows.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrim != null) {
            int sc = canvas.save();
            // Undoes the scroll offset so the strips stay fixed to the visible edges.
            canvas.translate(getScrollX(), getScrollY());
            // Top
            bounds.set(0, 0, width, insets.top);
            // Example: with a width of 720, a height of 1280, a top inset of 48 and a bottom inset
            // of 96, the bottom strip spans 0,1184,720,1280. The left and right strips span 48 to
            // 1184, so they do not overlap the top or bottom strip.
            scrim.setBounds(bounds);
            scrim.draw(canvas);
            // Bottom
            bounds.set(0, height - insets.bottom, width, height);
            scrim.setBounds(bounds);
            scrim.draw(canvas);
            // Left
            bounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrim.setBounds(bounds);
            scrim.draw(canvas);
            // Right
            bounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrim.setBounds(bounds);
            scrim.draw(canvas);
            // Restores the canvas to the state saved before the translate.
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Stores its own copy so that later changes to the argument cannot affect drawing.
        this.insets = new Rect(insets);
        setWillNotDraw(scrim == null);
        ViewCompat.postInvalidateOnAnimation(this);
        // Returning true consumes the insets, so the children do not receive them.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrim != null) {
            // The callback lets the drawable request invalidation of this view. It is cleared on
            // detach so the drawable does not keep a reference to the view.
            scrim.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrim != null) {
            scrim.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        // Overwrites any previous listener, and null is allowed.
        this.insetsCallback = onInsetsCallback;
    }

    public interface OnInsetsCallback {}
}
