package com.mivorio.dev680484.app777729;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * The app's settings for its screens.
 */
public final class AppConfig {
    /**
     * The grid opens at its first photo.
     */
    public static int getInitialIndex(Context context) {
        return 0;
    }

    /**
     * The dashboard menu has no items of its own (DashboardActivity adds and handles share), so
     * every item is left to the screen.
     */
    public static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        return false;
    }
}
