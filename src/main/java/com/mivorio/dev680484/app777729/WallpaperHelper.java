package com.mivorio.dev680484.app777729;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/**
 * Decides how a photo becomes the wallpaper. The app sets the wallpaper itself only where the
 * device lets it. Elsewhere the photo goes to the "set as" chooser on every release, and where that
 * chooser can't start, the system's wallpaper picker is offered in its place.
 */
public final class WallpaperHelper {
    public static boolean isChooserRequired() {
        return !canSetWallpaper();
    }

    public static boolean hasFallback() {
        return !canSetWallpaper();
    }

    public static void showFallback(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    private static boolean canSetWallpaper() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return manager.isWallpaperSupported() && manager.isSetWallpaperAllowed();
    }
}
