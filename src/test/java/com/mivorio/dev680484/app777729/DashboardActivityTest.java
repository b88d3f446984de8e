/*
 * Builds a minimal DashboardActivity subclass under Robolectric and checks two things: its share
 * item starts a chooser whose text names the app and its package, and a screen whose
 * shouldHideActionBar answers true shows no action bar.
 */
package com.mivorio.dev680484.app777729;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Read by Dashboard.shouldHideActionBar. It is static because Robolectric constructs the
     * activity itself, so each test sets it before building.
     */
    static boolean hideActionBar;

    /** A dashboard screen as the app would build one on DashboardActivity. */
    public static class Dashboard extends DashboardActivity {
        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs after super.onCreate, so the theme is already set when initContentView inflates
            // photo_main; it also sets the title.
            setupLayout();
        }

        @Override public String[] getActivityClassNames() {
            return getResources().getStringArray(R.array.activity_000_classes);
        }

        @Override protected String getAnalyticsName() {
            return "Dashboard";
        }

        @Override protected String getTitleText() {
            return getString(R.string.app_name);
        }

        @Override protected boolean canShowInterstitial() {
            return false;
        }

        @Override protected void initContentView() {
            setContentView(R.layout.photo_main);
        }

        @Override protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override protected boolean shouldShowAds() {
            return true;
        }
    }

    @Test
    public void shareItemStartsAChooserWithATextNamingTheApp() {
        hideActionBar = false;
        Dashboard activity = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertTrue(activity.getSupportActionBar().isShowing());
        RoboMenu menu = new RoboMenu(activity);
        // The RoboMenu is filled by hand, so the share item's title can be read from it.
        activity.onCreateOptionsMenu(menu);
        assertEquals("Share", menu.findItem(R.id.share).getTitle());

        // The expected chooser has the shape that FeatureFlags.createShareIntent builds:
        // ACTION_CHOOSER titled from share_using, wrapping a text that carries the app name and
        // the package.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Camouflage Wallpaper") && text.contains("com.mivorio.dev680484.app777729"));
    }

    @Test
    public void aDashboardThatAsksHidesItsActionBar() {
        hideActionBar = true;
        Dashboard activity = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertFalse(activity.getSupportActionBar().isShowing());
    }
}
