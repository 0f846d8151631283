/*
 * Robolectric tests of the detail pager. The technology screen's feed is downloaded from the local
 * FeedServer, and tapping the second row opens RSSClassicContentActivity on page 1 of that
 * channel. One test checks the page's content, that Share uses the shown page's title and link,
 * and that Up returns to the list screen. The other checks that the in-app mode loads the link and
 * that Refresh reloads it.
 */
package com.ixlerel.dev18147.app793231;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

@RunWith(HttpcoreFirstTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DetailPagerTest {

    /**
     * Base of the entry links the tests expect; the entries' links end in battery and compiler.
     */
    private static final String BASE = "http://localhost:8093/technology/";
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
    private Rss_1598530057_e1386ccd8a screen;

    @Before
    public void openTechnologyScreen() throws Exception {
        // The feed server is started before the screen, so the download the screen starts can
        // reach it.
        FeedServer.start();
        screen = Robolectric.buildActivity(Rss_1598530057_e1386ccd8a.class).setup().get();
        AppHost.runStartedServices();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until position 1 has a view holder, because openSecondEntry taps it.
                return list.findViewHolderForAdapterPosition(1) != null;
            }
        });
    }

    /** Taps the second entry of the list in the open mode, and starts the detail screen it asks for. */
    private RSSClassicContentActivity openSecondEntry(int openMode) throws Exception {
        // Set before the tap so that the click uses this mode.
        screen.openMode = openMode;
        ((RecyclerView) screen.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap only records the started intent; the test builds the detail activity from it.
        final RSSClassicContentActivity detail = Robolectric.buildActivity(RSSClassicContentActivity.class,
                application.getNextStartedActivity()).setup().get();
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the pager position and the page's fragment view must be ready before the
                // test reads the page.
                return detail.viewPager.getCurrentItem() == 1 && page(detail) != null;
            }
        });
        return detail;
    }

    private static View page(RSSClassicContentActivity detail) {
        ViewPager pager = detail.viewPager;
        // Gets the fragment for the current position from the pager's adapter and returns its
        // view, which is null until the view is created.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private String share(RSSClassicContentActivity detail) {
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Returns the text of the share intent that the menu action started.
        return application.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void pagesThroughTheChannelAndSharesThePageShown() throws Exception {
        RSSClassicContentActivity detail = openSecondEntry(RSSActivityBase.OpenMode.DETAIL);
        assertEquals("Technology", detail.getSupportActionBar().getTitle());
        View page = page(detail);
        assertEquals("Battery lasts a week on one charge", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The expected date is the entry's pubdate put through the same relative formatting
        // against now, so the check holds on any day.
        assertEquals(DateUtils.formatRelative(DateParser.parse("2026-12-13 10:00:00"), new java.util.Date()),
                ((TextView) page.findViewById(R.id.date)).getText().toString());
        // In DETAIL mode the description's HTML reaches the WebView unchanged through
        // loadDataWithBaseURL.
        assertEquals("<p>A new cell chemistry trades <i>weight</i> for endurance.</p>",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        // The Refresh item is absent in plain DETAIL mode.
        assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.refresh));
        assertEquals("Battery lasts a week on one charge: " + BASE + "battery", share(detail));

        // Share follows the current page: moving to page 2 shares the next entry's title and link.
        detail.viewPager.setCurrentItem(2);
        assertEquals("Compiler release speeds up builds: " + BASE + "compiler", share(detail));

        // Up starts the list screen's activity, checked by its class name.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Rss_1598530057_e1386ccd8a.class.getName(),
                application.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkOpensInThePageAndRefreshReloadsIt() throws Exception {
        RSSClassicContentActivity detail = openSecondEntry(RSSActivityBase.OpenMode.DETAIL_IN_APP);
        WebView web = (WebView) page(detail).findViewById(R.id.webview);
        // In DETAIL_IN_APP mode the page loads the entry's link instead of its HTML.
        assertEquals(BASE + "battery", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(detail).getOptionsMenu().findItem(R.id.refresh));
        shadowOf(detail).clickMenuItem(R.id.refresh);
        // Refresh calls reload on the page's WebView exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
