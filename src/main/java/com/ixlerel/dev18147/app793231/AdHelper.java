/*
 * Places a banner in a screen's ad layout once the ad network is ready. Each screen's onCreate
 * calls initialize(). If the network is not ready yet, initialize() starts it and later calls back
 * the screen's onDelayedAdLoad() so the screen can load its ad then. loadAd() does nothing until
 * AdNetwork.isReady reports true.
 */
package com.ixlerel.dev18147.app793231;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ixlerel.dev18147.app793231.ads.AdConfig;
import com.standin.ads.AdNetwork;

/**
 * Puts the ad network's banner into a screen's ad layout.
 */
public final class AdHelper {

    /**
     * Starts the ad network; a screen created before it is ready is told when it is, through
     * onDelayedAdLoad().
     */
    static void initialize(final AndromoActivity activity) {
        // The network is started only when it is not ready yet. An already-ready network needs no
        // callback, because loadAd can run right away.
        if (!AdNetwork.isReady(activity)) {
            AdNetwork.initialize(activity, new Runnable() {
                @Override
                public void run() {
                    // The callback may arrive after the user has left the screen, so a finishing
                    // activity gets no delayed load.
                    if (!activity.isFinishing()) {
                        activity.onDelayedAdLoad();
                    }
                }
            });
        }
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
        loadAd(activity, layout, AdConfig.DEFAULT_CONFIG, false);
    }

    /**
     * Shows one banner in the layout, replacing the one it held. Nothing is requested with
     * suppressAdmob, or before the network is ready.
     */
    public static void loadAd(Activity activity, LinearLayout layout, AdConfig config, boolean suppressAdmob) {
        if (layout == null || suppressAdmob || !AdNetwork.isReady(activity)) {
            return;
        }
        // Clearing first keeps exactly one banner when loadAd runs again, for example from
        // onDelayedAdLoad.
        layout.removeAllViews();
        // bannerHeight is in dp and is scaled to pixels by the screen density. For example, 50 dp
        // at density 2.0 gives 100 px.
        int height = Math.round(config.bannerHeight * activity.getResources().getDisplayMetrics().density);
        layout.addView(AdNetwork.createBanner(activity), LinearLayout.LayoutParams.MATCH_PARENT, height);
    }
}
