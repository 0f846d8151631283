/*
 * Shows a channel's entries as ViewPager pages, one RSSContentFragment per cursor row, using the
 * rss_details_main layout. The menu includes refresh only when links open in the app and the
 * current entry has a link.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

/**
 * Content viewing activity using the classic ViewPager.
 */
public class RSSClassicContentActivity extends RSSContentActivity {

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    
	@Override
    protected boolean isToolbarEnabled() {
    	return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_details_main);
    }

    @Override
    protected final CursorPagerAdapter createAdapter() {
        return new ContentPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager createViewPager() {
        return (WebViewPager) findViewById(R.id.pager);
    }

    @Override
    protected final int getMenuResId() {
        // Handle options with knowledge of whether the Refresh button is present.
        String url = "";
        // With no cursor or pager yet, url stays "" and the no-refresh menu is used.
        Cursor cursor = pagerAdapter.getCursor();
        if (cursor != null && viewPager != null) {
            cursor.moveToPosition(viewPager.getCurrentItem());
            url = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        }
        // For example, openLinkInApp false gives the no-refresh menu even when a link exists.
        if (openLinkInApp && !url.equals("")) {
            return R.menu.rss_content_options_menu;
        } else {
            return R.menu.rss_content_options_menu_no_refresh;
        }
    }

	@Override
	protected String getActivityTypeForAnalytics() {
		return "RSS Content";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[]{};
	}

    @Override
    protected boolean isParentReachable() {
        return true;
    }
    
    public final class ContentPagerAdapter extends CursorPagerAdapter {

        public ContentPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        public final Fragment createFragment(Cursor cursor) {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String url = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            // content falls back from content to description to summary.
            String content = getContentBody(cursor);
            
            // Get the pub date.
            String pubdate = "";
            String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
			if (!(timestamp == null || timestamp.equals(""))) {
				Date parsed = DateUtils.parseTimestamp(timestamp);
				Date now = new Date();
				// A timestamp that fails to parse gives an empty date string rather than a
				// relative one.
				pubdate = parsed != null ? DateUtils.formatRelative(parsed, now) : "";
			}

            return RSSContentFragment.newInstance(title, url, content, pubdate, openLinkInApp);
        }
    }

}
