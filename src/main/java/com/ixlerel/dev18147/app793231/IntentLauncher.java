/*
 * Starts an activity from the given context. The drawer opens screens through it.
 */
package com.ixlerel.dev18147.app793231;

import android.content.Context;
import android.content.Intent;

public final class IntentLauncher {

    public static void startIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
