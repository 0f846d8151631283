/*
 * Stand-in for the ad network (an ad service is not rebuilt here), with only the members that
 * AdHelper calls. It starts up asynchronously, on the main thread's next turn, and then serves a
 * plain placeholder banner: a solid bar with the word "Ad".
 */
package com.standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class AdNetwork {

    /** The application that the network has started up in; null before it has. */
    private static Context readyIn;
    private static final List<Runnable> waiting = new ArrayList<Runnable>();

    public static boolean isReady(Context context) {
        return readyIn == context.getApplicationContext();
    }

    /** Starts the network; onReady runs on the main thread once it is ready. */
    public static void initialize(Context context, Runnable onReady) {
        final Context app = context.getApplicationContext();
        waiting.add(onReady);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                readyIn = app;
                List<Runnable> ready = new ArrayList<Runnable>(waiting);
                waiting.clear();
                for (Runnable runnable : ready) {
                    runnable.run();
                }
            }
        });
    }

    public static View createBanner(Context context) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(255, 193, 7));
        return banner;
    }
}
