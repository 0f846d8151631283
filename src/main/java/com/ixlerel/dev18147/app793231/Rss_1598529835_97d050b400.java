/*
 * Configures one RSS feed screen on top of RSSActivityBase by overriding its hooks with fixed
 * values: feed URL and title from string resources, the rss_main layout and theme, grid sizing
 * numbers, an EntryListAdapter with media on, and the detail and up targets. In onCreate it wires
 * the swipe container so a pull-down calls loadFeed(true), and the spinner follows
 * onRefreshStarted and onRefreshStopped.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss_1598529835_97d050b400 extends RSSActivityBase {
	/**
	 * Static, so one instance is shared by every screen of this class; it is created on the first
	 * getItemBindingUtils call.
	 */
	private static ItemBindingUtilsImpl itemBindingUtils;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * Stays null when the layout has no swipe_container view, and every use below checks for that
	 * first.
	 */
	private SwipeRefreshLayout refreshLayout;
	private boolean mediaSupported=true;

    /**
     * Returned by getOpenMode; the theme comes from getThemeResourceId.
     */
    int openMode = OpenMode.BROWSER;

    @Override
    protected final int getOpenMode() {
        return openMode;
    }

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss_1598529835_97d050b400_rss_feed_url);
	}

	@Override
	protected final boolean isMediaSupported() {
		// Always true here, so it matches the flag passed to the adapter.
		return mediaSupported;
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// Passes this activity for three parameters and the same mediaSupported flag that
		// isMediaSupported reports, so the list and the base class agree on media.
		return new EntryListAdapter(this, this, this, mediaSupported, "16:9");
	}

	@Override
	protected final String getFeedType() {
		return "RSS";
	}

	@Override
	protected final String getFeedTitle() {
		return getString(R.string.Rss_1598529835_97d050b400_activity_title);
	}

	@Override
	protected final void onRefreshStopped() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected final void onRefreshStarted() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(true);
		}
	}

	@Override
	protected float getDecorationSize() {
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

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		// Built lazily once and then reused, even across activity instances, because the field is
		// static.
		if (itemBindingUtils == null) {
			itemBindingUtils = new ItemBindingUtilsImpl();
		}
		return itemBindingUtils;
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
		// Parent class names come from a shared array resource rather than from this class.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final Class<?> getDetailActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected final Intent getUpIntent() {
		return FeedTitles.createIntent(this, Rss_1598529835_97d050b400.class);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss_1598529835_97d050b400;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Rss_1598529835_97d050b400_activity_title);
		// Looked up after super.onCreate, since findViewById finds nothing before a layout is set;
		// the cast assumes swipe_container is a SwipeRefreshLayout.
		refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
		if (refreshLayout!=null) {
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					// The pull-down gesture shows the spinner itself; in this class it is cleared
					// only through onRefreshStopped.
					loadFeed(true);
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater=getMenuInflater();
		menuInflater.inflate(R.menu.rss_list_options_menu, menu);
		// Inflates the list options first, then returns the base result so the base class decides
		// whether the menu is shown.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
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
	protected void setContentView() {
		// rss_main must hold the swipe_container view; without it pull-to-refresh is silently off.
		setContentView(R.layout.rss_main);
	}
}
