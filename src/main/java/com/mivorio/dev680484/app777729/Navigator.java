/*
 * Opens another of the app's screens by starting the given intent from the given activity.
 */
package com.mivorio.dev680484.app777729;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the app's screens.
 */
public final class Navigator {
    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
