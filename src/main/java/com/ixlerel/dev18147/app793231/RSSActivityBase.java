/*
 * Lists one RSS channel's entries from the content provider and keeps that channel current by
 * starting RssService. onCreate resolves channelIndex, registers the start receiver, runs loadFeed
 * and then starts loader 1. loader 1 queries entries by the channelId that loadFeed set. loadFeed
 * downloads only when the channel's last_update is more than five minutes old or blank, or when
 * forced. It blanks last_update while a download runs, and RSSResponseReceiver writes the current
 * time back when the processed broadcast arrives. onPause unregisters both receivers, collapses
 * the refresh item and stops the service, and onResume registers and loads again.
 */
package com.ixlerel.dev18147.app793231;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev18147.app793231.RssContract.ChannelContract;
import com.ixlerel.dev18147.app793231.RssContract.EntryContract;

import java.util.Calendar;
import java.util.Date;

/**
 * Base RSS activity.
 */
public abstract class RSSActivityBase extends AndromoRecyclerActivity implements LoaderManager.LoaderCallbacks,
	EntryListAdapter.OnItemClickListener,
	EntryListAdapter.OnItemLongClickListener {
    
    /**
     * Open modes returned by getOpenMode(); onItemClick acts on exactly these three values and
     * ignores any other.
     */
    public static final class OpenMode {
        public static final int DETAIL = 1;
        public static final int DETAIL_IN_APP = 2;
        public static final int BROWSER = 3;
        /**
         * values() hands out a clone, so callers cannot change this array.
         */
        private static final int[] MODES = new int[] { DETAIL, DETAIL_IN_APP, BROWSER };

        public static int[] values() {
            return MODES.clone();
        }

        protected OpenMode() {
        }
    }

	protected abstract String getFeedUrl();
	protected abstract boolean isMediaSupported();
	protected abstract String getFeedType();
	protected abstract String getFeedTitle();
	protected abstract int getOpenMode();
	protected abstract Class<?> getDetailActivityClass();
	protected abstract Intent getUpIntent();
	protected abstract int getThemeResourceId();
	protected abstract void onRefreshStopped();
	protected abstract void onRefreshStarted();

	// Retrieve RSS feed.
	private String feedUrl;
	/**
	 * Stays -1 until onCreate finds this class in activity_000_classes; it selects the title
	 * passed to the detail activity.
	 */
	int channelIndex = -1;
	/**
	 * Holds -1 until loadFeed reads the channel row; it filters loader 1 and is passed to
	 * RssService and the detail activity.
	 */
	private long channelId = -1;
	/**
	 * Non-null while a download is in flight; loadFeed returns without doing anything while it is
	 * set.
	 */
	private RSSResponseReceiver responseReceiver;
	private RSSStartReceiver startReceiver;
	
	// Refresh action.
	private MenuItem refreshItem;
	/**
	 * Set when showRefreshButton runs before the menu exists, so onCreateOptionsMenu can apply it
	 * later.
	 */
	private boolean refreshPending;
	
	@Override
    protected String getActivityTitleForAnalytics() {
        return getFeedTitle();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return getFeedType();
    }
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
    
	@Override
    protected boolean isToolbarEnabled() {
    	return true;
    }
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }

    private void registerStartReceiver() {
		// The null check keeps the calls from onCreate and onResume from registering twice;
		// onPause unregisters the receiver and clears it.
		if (startReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.ixlerel.dev18147.app793231.intent.action.FEED_STARTING");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new RSSStartReceiver();
			registerReceiver(startReceiver, intentFilter);
		}
    }
    
    @Override
    public final void onItemClick(Cursor cursor, int position) {
    	// A negative position is ignored.
    	if (position >= 0) {
    		String url = cursor.getString(cursor.getColumnIndexOrThrow("link"));
    		Intent intent = null;
    		// An open mode other than the three OpenMode values leaves intent null, so nothing is
    		// launched.
    		switch (getOpenMode()) {
    		case OpenMode.DETAIL:
    			intent = new Intent(this, getDetailActivityClass());
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			intent.putExtra("OPEN_LINK_IN_APP", false);
    			break;
    		case OpenMode.DETAIL_IN_APP:
    			intent = new Intent(this, getDetailActivityClass());
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			intent.putExtra("OPEN_LINK_IN_APP", true);
    			break;
    		case OpenMode.BROWSER:
    			try {
    				BrowserUtils.openUrl(this, url);
    			} catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
    			}
    			break;
    		}
    		// Only the two detail modes build an intent; these extras are the keys
    		// RSSContentActivity.onCreate reads.
    		if (intent != null) {
				intent.putExtra("POSITION", position);
				intent.putExtra("CHANNELID", channelId);
				intent.putExtra("FEED_LIST_ACTIVITY_TITLE", FeedTitles.getTitle(this, channelIndex));
	    		intent.putExtra("SUPPRESS_ADMOB", false);
	            intent.putExtra("SUPPRESS_ADS", false);
	    		intent.putExtra("UP_INTENT", getUpIntent());
	    		intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
	    		intent.putExtra("ThemeResourceId", getThemeResourceId());

	    		try {
	    			IntentLauncher.startIntent(this, intent);
	    		} catch (ActivityNotFoundException e) {
	    			// Do nothing.
	    		}
    		}
    	}
    }
    
	@Override
    public final void onItemLongClick(Cursor cursor, int position) {
    	if (position >= 0) {
    		Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // With title "News" and link L the shared text is "News: L"; an empty title shares
            // just L.
            String text = String.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            intent.putExtra(Intent.EXTRA_TEXT, (!text.equals("") ? text + ": " : text) + cursor.getString(cursor.getColumnIndexOrThrow("link")));
		    startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receivers and loadFeed all compare against this activity's own feed URL.
        feedUrl = getFeedUrl();
        
		// Set proper channel index.
        if (channelIndex == -1) {
			// If this class's name equals the package name plus "." plus classNames[2],
			// channelIndex becomes 2; with no match it stays -1.
			String[] classNames = getResources().getStringArray(R.array.activity_000_classes);
			String className = getClass().getName();
			String fullPrefix = getPackageName() + ".";
			int length = classNames.length;
			for (int i = 0; i < length; i++) {
				if (className.equals(fullPrefix + classNames[i])) {
					channelIndex = i;
					break;
				}
			}
        }
		
        // Register for feed start messages.
        registerStartReceiver();

		// Retrieve the RSS news feed if necessary.
		loadFeed(false);
		
		// Prepare the loader.  Either re-connect with an existing one, or start a new one.
		if (!(feedUrl == null || feedUrl.equals(""))) {
			// This runs after loadFeed, so onCreateLoader sees the channelId that loadFeed just
			// read; with no feed URL there is nothing to query.
			getSupportLoaderManager().initLoader(1, null, this);
		}
		
		// Load the ad.
		AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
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
        // channelId 7 gives the argument "7"; if loadFeed never found the row, the query uses
        // "-1".
        String[] selectionArgs = { Long.toString(channelId) };
        String selection = "channel_id = ?";
        
        return new CursorLoader(this, EntryContract.CONTENT_LIST_URI, projection, selection, selectionArgs, null);
    }
    
    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
		// Save the refresh action if created so it can be turned on or off later.
    	refreshItem = menu.findItem(R.id.refresh);
    	// Applies a refresh state that arrived before the menu existed.
    	if (refreshPending) {
    		showRefreshButton();
    	}
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
    	Cursor cursor = (Cursor) data;
		int loaderId = loader.getId();
		// Only loader 1 feeds the list.
		if (loaderId == 1) {
			swapCursor(cursor);
		}
    }

    @Override
    public void onLoaderReset(Loader loader) {
		swapCursor(null);
    }
    
    /**
     * Does nothing while a download is running or when there is no feed URL. forceLoad skips the
     * five-minute check and the onRefreshStarted call.
     */
    public final void loadFeed(boolean forceLoad) {
		// Retrieve the RSS news feed if necessary.
		if (!(responseReceiver != null ||
    		feedUrl == null ||
    		feedUrl.equals(""))) {
			// Create or update the associated channel in the database.
			ContentResolver contentResolver = getContentResolver();
			ContentValues values = new ContentValues();
			// The URL also serves as the channel's title here.
			values.put("title", feedUrl);	// Substitute with URL.
			values.put("link", feedUrl);
			// The returned row is queried next, and its id becomes channelId.
			Uri uri = contentResolver.insert(ChannelContract.CONTENT_URI, values);
		    
			// Attempt to download/parse the channel data.
			String timestamp = DateUtils.currentTimestamp();
			boolean download = false;
		     
		    // Determine if the feed has been updated.
		    Cursor cursor = contentResolver.query(uri, null, null, null, null);
		    // An empty or null result leaves download false, so nothing is started.
		    if (cursor != null && cursor.moveToFirst()) {			    	
				// Get the generated channel ID so it can be passed to RssService.
				channelId = ContentUris.parseId(uri);
				download = true;
				
				// Also check to see if the channel is ready to be refreshed.
				if (!forceLoad) {
					// A blank last_update keeps download true. loadFeed blanks it when a download
					// starts, so an interrupted download is retried.
					String lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("last_update"));
					if (!(lastUpdate == null || lastUpdate.equals(""))) {
						Date parsed = null;
						Date refresh = null;
						Date now = null;
						parsed = DateUtils.parseTimestamp(lastUpdate);
						if (parsed != null) {
							Calendar cal = Calendar.getInstance();
							cal.setTime(parsed);
				            // refresh is last_update plus 5 minutes. With last_update 10:00, at
				            // 10:03 refresh is still ahead, diff > 0, and nothing downloads; at
				            // 10:06 diff < 0 and it downloads.
				            cal.add(Calendar.MINUTE, 5);
				            refresh = cal.getTime();
				            
				            now = DateUtils.parseTimestamp(timestamp);
						}
						// If either timestamp fails to parse, diff stays -1, so the feed
						// downloads.
						int diff = -1;
						if (!(refresh == null || now == null)) {
				            diff = refresh.compareTo(now);
						}
						if (diff < 0) {
							download = true;
						} else {
							download = false;
						}
					}
				}
				cursor.close();
			}
	    	
	    	if (download) {	    		
	    		// Notify that a refresh has started.
	    		if (!forceLoad) {
	    			onRefreshStarted();
	    		}
				
				// Register this activity to receive the final message when the feed is processed.
				IntentFilter intentFilter = new IntentFilter("com.ixlerel.dev18147.app793231.intent.action.FEED_PROCESSED");
				intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
				responseReceiver = new RSSResponseReceiver();
				// Setting responseReceiver here blocks further loadFeed calls until the processed
				// broadcast or onPause clears it.
				registerReceiver(responseReceiver, intentFilter);
				
				// Reset the last update time.
				values = new ContentValues();
				// A blank value marks the download as unfinished until RSSResponseReceiver stores
				// the current time.
				values.put("last_update", "");
				contentResolver.update(ChannelContract.CONTENT_URI, values, "_id=?", new String[] {"" + channelId});
				
				// Start the service with the data.
				Intent intent = new Intent(this, RssService.class);
				intent.putExtra("URL", feedUrl);
				intent.putExtra("CHANNEL_ID", channelId);
				intent.putExtra("MEDIA_SUPPORT", isMediaSupported());
				intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
				startService(intent);
	    	} else {
    			unregisterResponseReceiver();
	    	}
		}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			// The menu refresh bypasses the five-minute window but still has no effect while a
			// download is in flight.
			loadFeed(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
    	super.onPause();
    	if (startReceiver != null) {
    		unregisterReceiver(startReceiver);
    		startReceiver = null;
    	}
    	unregisterResponseReceiver();
    	hideRefreshButton();
        // Stopping the service here leaves last_update blank, so the next loadFeed downloads
        // again.
        stopService(new Intent(this, RssService.class));
    }

    @Override
    public void onResume() {
    	super.onResume();
    	registerStartReceiver();
    	// After onCreate this call normally finds responseReceiver already set and returns at
    	// once.
    	loadFeed(false);
    }
    
    @Override
    public void onStart() {
		super.onStart();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    /**
     * Receiver for feed start broadcasts.
     */
    public class RSSStartReceiver extends BroadcastReceiver {
    	@Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            // Broadcasts for other feeds are ignored.
            if (url != null && url.equals(feedUrl)) {
            	showRefreshButton();
            }
        }
    }
    
    /**
     * Receiver for feed status broadcasts.
     */
    public class RSSResponseReceiver extends BroadcastReceiver {
    	@Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);
            // A FEED_STARTING action skips the URL check and just shows refresh. For other
            // actions, a matching URL with STARTING true also shows refresh, and STARTING false
            // finishes the download.
            if (!intent.getAction().equals("com.ixlerel.dev18147.app793231.intent.action.FEED_STARTING")) {
            	if (url == null || !url.equals(feedUrl)) {
            		return;
            	}
            	if (!starting) {
	                hideRefreshButton();
	    			// Unregistering first means repeated processed broadcasts are not handled
	    			// again.
	    			unregisterResponseReceiver();	// Prevent future calls.
	    		    
	    		    // Set the channel's associated last update time to now.
	    		    String now = DateUtils.currentTimestamp();
	    	    	ContentResolver contentResolver = getContentResolver();
	    	    	ContentValues values = new ContentValues();
	    			values.put("last_update", now);
	    			// This timestamp starts the five-minute window loadFeed checks.
	    			contentResolver.update(ChannelContract.CONTENT_URI, values, "_id=?", new String[] {"" + channelId});
	    			return;
            	}
            }
            showRefreshButton();
        }
    }

	protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}
    
    protected final void showRefreshButton() {
    	if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
			refreshPending = false;
    	} else {
    		// Try again once the options menu is created.
    		refreshPending = true;
    	}
    }
    
    protected final void hideRefreshButton() {
    	if (refreshItem != null) {
    		MenuItemCompat.collapseActionView(refreshItem);
    	}
    	// onRefreshStopped runs even when the menu does not exist yet.
    	onRefreshStopped();
    	refreshPending = false;	// No longer pending.
    }
    
}
