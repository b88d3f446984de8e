package com.mivorio.dev680484.app777729;

import android.content.Context;
import android.content.Intent;

/**
 * Which of the app's features are on, and the share of the app itself.
 */
public final class FeatureFlags {
    /**
     * The wallpaper actions are on in this app.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * A chooser that sends a short text naming the app and where to get it.
     */
    public static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + ": market://details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
