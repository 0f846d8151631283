/*
 * Stops the pager from changing pages while a WebView under the touch can still scroll in the
 * direction of the swipe.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * A ViewPager that leaves a sideways swipe to a WebView that can still scroll that way.
 */
public class WebViewPager extends ViewPager {

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkView, int dx, int x, int y) {
        if (view instanceof WebView) {
            // canScrollHorizontally takes a content direction, which has the opposite sign of the
            // finger's dx. A swipe right (dx > 0) asks whether the page can scroll left (-dx); if
            // it can, the pager leaves the swipe to the WebView.
            return view.canScrollHorizontally(-dx);
        }
        return super.canScroll(view, checkView, dx, x, y);
    }
}
