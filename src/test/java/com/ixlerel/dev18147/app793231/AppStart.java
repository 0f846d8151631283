/*
 * Runs the start end to end with native graphics on a 360 x 640 dp xhdpi screen. The launcher
 * activity is found from the package's launch intent rather than named. The test waits until the
 * list shows rows, prints the title, the entry count and each visible row, then renders the window
 * into a PNG.
 */
package com.ixlerel.dev18147.app793231;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The app's start (README): serves the sample feeds, starts the launcher activity, lets it download
 * its feed, prints what the screen shows and writes a screenshot to the file app.shot names.
 */
@RunWith(HttpcoreFirstTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        FeedServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Reading the class from the launch intent means the test follows whichever activity the
        // manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs the services the launcher started; this is where its feed is downloaded.
        AppHost.runStartedServices();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Rows appear only after the loader delivers on the main looper, so waitFor idles until at
        // least one child is laid out.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // Lets Glide load the thumbnails.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + launcher.getSimpleName());
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Entries: " + list.getAdapter().getItemCount());
        // Only the attached children are printed, so on a 640 dp screen fewer rows can appear than
        // the Entries count.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            System.out.println("  - " + ((TextView) item.findViewById(R.id.title)).getText()
                    + " | " + ((TextView) item.findViewById(R.id.description)).getText()
                    + " | " + ((TextView) item.findViewById(R.id.date)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which exists because the activity was
        // made visible above.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide's cross-fade starts at its first draw and ends 300 ms later.
        root.draw(new Canvas(bitmap));
        // Advancing 500 ms, past the 300 ms fade, before the second draw means the screenshot
        // shows the thumbnails fully faded in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        // The system property -Dapp.shot chooses the file; without it the file is app-start.png in
        // the working directory.
        String shot = System.getProperty("app.shot", "app-start.png");
        FileOutputStream out = new FileOutputStream(shot);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + shot);
    }
}
