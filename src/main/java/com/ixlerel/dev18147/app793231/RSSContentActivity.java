/*
 * Pages through one channel's entries, starting at the entry the list activity was tapped on.
 * onCreate reads the launch extras, wires the subclass's pager and adapter, and starts loader 1
 * over entries with that channel_id. Each finished load feeds the adapter and returns the pager to
 * the tracked position, which onPageSelected keeps current. The menu combines a subclass resource
 * with a share item, and home goes to the up intent or finishes.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.dev18147.app793231.RssContract.EntryContract;
import com.ixlerel.dev18147.app793231.ads.AdConfig;

/**
 * Base content viewing activity.
 */
public abstract class RSSContentActivity extends AndromoActivity implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener {

    String title = "";
    boolean openLinkInApp = false;

    int feedIndex = -1;
    /**
     * Stays 0 without extras and becomes -1 when extras lack CHANNELID.
     */
    private long channelId = 0;
    
	protected ViewPager viewPager;
    protected CursorPagerAdapter pagerAdapter;
	/**
	 * Updated by onPageSelected so that each reload returns to the page last shown.
	 */
	private int position = -1;
	private boolean onlyFeedItems = false;

    private boolean suppressAdmob;
    private boolean suppressAds;
    private Intent upIntent;

    protected abstract ViewPager createViewPager();
    protected abstract CursorPagerAdapter createAdapter();
    protected abstract int getMenuResId();

	@Override
    protected String getActivityTitleForAnalytics() {
        return title;
    }

    /**
     * Example: content "" and description "Intro" returns "Intro"; if all three are empty or null,
     * the result is "".
     */
    protected static String getContentBody(Cursor cursor) {
        String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));

        // Treat as a description...
        if (content == null || content.equals("")) {
            content = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        }
        // If description was null, treat as a summary.
        if (content == null || content.equals("")) {
            content = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            if (content == null) {
                content = "";
            }
        }
        return content;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing POSITION opens the first entry.
			position = extras.getInt("POSITION", 0);
	    	channelId = extras.getLong("CHANNELID", -1);
	    	title = extras.getString("FEED_LIST_ACTIVITY_TITLE");
	    	openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
            suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
            suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
            upIntent = extras.getParcelable("UP_INTENT");
            onlyFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
		}
	    if (title == null) {
	        title = "";
	    }

        setToolbarTitle(title);

	    viewPager = createViewPager();
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
	    pagerAdapter = createAdapter();
        viewPager.setAdapter(pagerAdapter);
	    viewPager.setOnPageChangeListener(this);

		// Prepare the loader.  Either re-connect with an existing one, or start a new one.
		getSupportLoaderManager().initLoader(1, null, this);

	    // SUPPRESS_ADS skips the ad entirely; SUPPRESS_ADMOB is passed to AdHelper.
	    if (!suppressAds) {
            AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT_CONFIG, suppressAdmob);
		}
    }

    @Override
    public final void onPageSelected(int value) {
        position = value;
    }

    @Override
    public final void onPageScrolled(int value, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int value) {
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Constructs the query.
        String[] projection = {
            "_id",
            "title",
            "summary",
            "description",
            "content",
            "link",
            "media_link",
            "pubdate",
            "_data",
            "thumb"
        };
        String[] selectionArgs = {
            Long.toString(channelId)
        };
        String selection = "channel_id = ?";
		// With channel 7 and a stored refresh date D under key "7", the query becomes "channel_id
		// = ? AND last_update >= ?" with {"7", D}. With no stored date, only the channel filter
		// applies.
		if (onlyFeedItems) {
			SharedPreferences refreshDates = getSharedPreferences("com.ixlerel.dev18147.app793231.RssRefreshDates", Context.MODE_PRIVATE);
			String lastRefresh = null;
			if (refreshDates != null) {
				lastRefresh = refreshDates.getString(selectionArgs[0], null);
			}
			if (lastRefresh != null) {
				selection += " AND last_update >= ?";
				selectionArgs = new String[]{
					selectionArgs[0],
					lastRefresh
				};
			}
		}

        return new CursorLoader(this, EntryContract.CONTENT_LIST_URI, projection, selection, selectionArgs, null);
    }
    
    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
        // The subclass chooses the menu resource; the share item is then added in code.
        inflater.inflate(getMenuResId(), menu);

        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reload the ad.
        if (!suppressAds) {
            AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT_CONFIG, suppressAdmob);
        }
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
    	Cursor cursor = (Cursor) data;
		int loaderId = loader.getId();
		if (loaderId == 1) {
			if (pagerAdapter != null) {
				pagerAdapter.setCursor(cursor);
			}
			if (viewPager != null) {
				// Each load returns, without animation, to the item last selected.
				viewPager.setCurrentItem(position, false);
			}
		}
    }
    
    @Override
    public void onLoaderReset(Loader loader) {
    	// Clears the adapter's cursor when the loader resets.
    	pagerAdapter.setCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId();
        switch (itemId) {
		case android.R.id.home: 
			// Home button pressed.
		    if (upIntent != null) {
                IntentLauncher.startIntent(this, upIntent);
                return true;
			}
			// If there is no parent, go back.
			finish();
			return true;
		case R.id.share: {
            Intent shareIntent = null;
            int current = viewPager.getCurrentItem();
			Cursor cursor = pagerAdapter.getCursor();
			// Guards against an empty or missing cursor; the shared text uses the same "title:
			// link" form as the list's long press.
			if (current >= 0 && cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(current);
				String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		        String url = cursor.getString(cursor.getColumnIndexOrThrow("link"));
			    
			    // Share the link to the news article via text.
		        shareIntent = new Intent(Intent.ACTION_SEND);
			    shareIntent.setType("text/plain");
			    String text = String.valueOf(title);
			    shareIntent.putExtra(Intent.EXTRA_TEXT, (!text.equals("") ? text + ": " : text) + url);
			}
			if (shareIntent != null) {
				startActivity(shareIntent);
			}

			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public void onStart() {
		super.onStart();
    }

    @Override
    public void onStop() {
    	super.onStop();
    }

}
