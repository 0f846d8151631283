/*
 * An RSS feed list activity that fills in RSSActivityBase's hooks with fixed values. These are a
 * feed URL and title from this class's string resources, browser open mode, grid and decoration
 * numbers, its own theme, the rss_main layout and the rss_list_options_menu menu. onCreate
 * connects the layout's swipe container so that pulling reloads through loadFeed(true).
 * onRefreshStarted and onRefreshStopped then show and hide the spinner.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss_1598530217_7825049c7d extends RSSActivityBase {

    /**
     * Begins true and is never reassigned in this class.
     */
    private boolean mediaSupported = true;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Package-private and mutable, unlike mediaSupported. getOpenMode reports the current value
     * rather than a constant.
     */
    int openMode = RSSActivityBase.OpenMode.BROWSER;

    @Override
    protected final int getOpenMode() {
        return openMode;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss_1598530217_7825049c7d_rss_feed_url);
    }

    @Override
    protected final boolean isMediaSupported() {
        return mediaSupported;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Passes the same flag that isMediaSupported returns, so the adapter and media
        // support stay in step.
        return new EntryListAdapter(this, this, this, mediaSupported, "16:9");
    }

    @Override
    protected final String getFeedType() {
        return "RSS";
    }

    @Override
    protected final String getFeedTitle() {
        return getString(R.string.Rss_1598530217_7825049c7d_activity_title);
    }

    @Override
    protected final void onRefreshStopped() {
        // Null-guarded because swipeRefresh is only set in onCreate and may stay null when the
        // layout lacks swipe_container.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected final void onRefreshStarted() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected float getDecorationSize() {
        // Fixed numbers passed to the base class, whose code decides what they mean.
        return 4;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Static, so a single instance is shared across every instance of this activity class.
     */
    private static ItemBindingUtilsImpl cachedItemBindingUtils = null;

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // Built on first request, and every later request reuses it.
        if (cachedItemBindingUtils == null) {
            cachedItemBindingUtils = new ItemBindingUtilsImpl();
        }
        return cachedItemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The class-name list comes from the shared activity_000_classes array resource, not from
        // a resource specific to this feed.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        return FeedTitles.createIntent(this, Rss_1598530217_7825049c7d.class);
    }

    @Override
    protected boolean isParentReachable() {
        // Uses the static parentChecker with this activity and the fixed key "material".
        return parentChecker.isParentReachable(this, "material");
    }

    /**
     * Being static, this field is set when the class loads, before isParentReachable can run.
     */
    private static final AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss_1598530217_7825049c7d;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Rss_1598530217_7825049c7d_activity_title);
        // Found only after super.onCreate has returned. A missing swipe_container leaves the field
        // null and disables pull-to-refresh and the spinner hooks.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Each pull calls loadFeed(true). The spinner stays visible until the base
                    // class triggers onRefreshStopped.
                    loadFeed(true);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is filled here first, so super.onCreateOptionsMenu sees these items.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setContentView() {
        // The swipe_container lookup in onCreate depends on this layout.
        setContentView(R.layout.rss_main);
    }

}
