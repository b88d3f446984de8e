/*
 * Checks under Robolectric how many columns ColumnGridLayoutManager settles on once a real layout
 * pass has run, in landscape and in portrait, and again after the grid is detached and attached.
 */
package com.mivorio.dev680484.app777729;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** A grid 1000 px wide on a screen 500 px wide in portrait, asking for 2 columns of 250 px. */
@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {
    /**
     * Builds a fresh activity and lays out a 1000 by 400 px grid that asks for 2 columns, then
     * answers the span count. With reattached, the grid is removed and added back, so a second
     * layout pass runs first.
     */
    private static int columnsOnceLaidOut(boolean reattached) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        grid.setLayoutManager(layoutManager);
        activity.setContentView(grid, new ViewGroup.LayoutParams(1000, 400));
        // Runs the pending layout, so the width check and the span count reflect a finished pass.
        ShadowLooper.idleMainLooper();
        assertEquals(1000, grid.getWidth());
        if (reattached) {
            ViewGroup parent = (ViewGroup) grid.getParent();
            parent.removeView(grid);
            parent.addView(grid);
            ShadowLooper.idleMainLooper();
        }
        return layoutManager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "w1000dp-h500dp-land-mdpi")
    public void inLandscapeTheColumnsKeepTheirPortraitWidth() {
        // At mdpi a dp is a px, so the portrait width is min(1000, 500) = 500 px and each of the 2
        // columns is 250 px wide; 1000 / 250 gives the expected 4.
        assertEquals(4, columnsOnceLaidOut(false));
        // Attached again, the grid starts from the 2 columns asked for, not from the 4 it has.
        assertEquals(4, columnsOnceLaidOut(true));
    }

    @Test
    @Config(qualifiers = "w500dp-h1000dp-port-mdpi")
    public void inPortraitTheCountStays() {
        // shouldAdaptColumns is false outside landscape, so the requested 2 columns stay.
        assertEquals(2, columnsOnceLaidOut(false));
    }
}
