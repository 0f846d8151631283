/*
 * Robolectric tests of the banners in contentAdLayout. The launcher screen gets exactly one banner
 * once it has resumed and the main looper has run. The detail screen shows one banner unless its
 * intent sets either SUPPRESS_ADMOB or SUPPRESS_ADS.
 */
package com.ixlerel.dev18147.app793231;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(HttpcoreFirstTestRunner.class)
public class AdTest {

    private static LinearLayout adLayout(Activity activity) {
        return (LinearLayout) activity.findViewById(R.id.contentAdLayout);
    }

    @Test
    public void bannerAppearsOnceWhenTheNetworkIsReady() {
        ActivityController<Rss_1598529835_97d050b400> controller =
                Robolectric.buildActivity(Rss_1598529835_97d050b400.class).create();
        Rss_1598529835_97d050b400 screen = controller.get();
        // Right after create the layout is still empty; the banner arrives only after start,
        // postCreate, resume and the pending main-looper work.
        assertEquals(0, adLayout(screen).getChildCount());
        controller.start().postCreate(null).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adLayout(screen).getChildCount());
        assertEquals("Ad", ((TextView) adLayout(screen).getChildAt(0)).getText().toString());
        // Calling onDelayedAdLoad again adds no second banner.
        screen.onDelayedAdLoad();
        assertEquals(1, adLayout(screen).getChildCount());

        // A newly created Rss_1598529975_c584ebe3db already has its banner after create alone,
        // without the looper step that the first screen needed.
        Activity next = Robolectric.buildActivity(Rss_1598529975_c584ebe3db.class).create().get();
        assertEquals(1, adLayout(next).getChildCount());
    }

    @Test
    public void detailScreenShowsNoBannerWhenAskedNotTo() {
        Robolectric.buildActivity(Rss_1598529835_97d050b400.class).setup();
        ContentValues entry = new ContentValues();
        entry.put("channel_id", 3);
        entry.put("title", "One");
        entry.put("link", "http://localhost:8093/one");
        // The entry goes through the content resolver under channel 3, the same channel the detail
        // intent asks for with CHANNELID.
        RuntimeEnvironment.getApplication().getContentResolver().insert(RssContract.EntryContract.CONTENT_URI, entry);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class)
                .putExtra("CHANNELID", 3L);
        assertEquals(1, adLayout(Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get()).getChildCount());
        // SUPPRESS_ADMOB alone removes the banner. The next step sets it back to false and sets
        // SUPPRESS_ADS, showing that either extra is enough.
        intent.putExtra("SUPPRESS_ADMOB", true);
        assertEquals(0, adLayout(Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get()).getChildCount());
        intent.putExtra("SUPPRESS_ADMOB", false).putExtra("SUPPRESS_ADS", true);
        assertEquals(0, adLayout(Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get()).getChildCount());
    }
}
