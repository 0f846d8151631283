/*
 * Hands a URL to whichever app views it, through an ACTION_VIEW intent on the parsed Uri.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserUtils {

    /**
     * Opens the url in the browser; throws ActivityNotFoundException when nothing can open it.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
