package com.mivorio.dev680484.app777729;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * What ColumnGridLayoutManager needs of the screen: its columns keep the width that they have in
 * portrait, where the requested count spans the screen's width.
 */
public final class ScreenUtils {
    /**
     * Columns adapt in landscape, where the grid is wider than the portrait screen.
     */
    public static boolean shouldAdaptColumns(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The screen's width in portrait, in pixels: its shorter side.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
