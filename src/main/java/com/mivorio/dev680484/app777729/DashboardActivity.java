/*
 * Abstract base for dashboard screens, which subclasses tune through two flags: hiding the action
 * bar and showing a content ad. Creation either hides the bar or finds this screen's position
 * among the activity class names, then sets up ads; the options menu adds an always-visible share
 * action and routes other items to AppConfig before the default handling.
 */
package com.mivorio.dev680484.app777729;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImageView;
    /**
     * Position of this activity in getActivityClassNames(), or -1 when the action bar is hidden or
     * no entry matches.
     */
    int selectedIndex = -1;

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (selectedIndex == -1) {
            String[] activityClassNames = getActivityClassNames();

            String currentActivityClassName = getClass().getName();
            String packagePrefix = getPackageName() + ".";

            selectedIndex = -1;

            // Entries are compared as package name plus "." plus the entry, e.g. an entry "Home"
            // in package "a.b" matches the class "a.b.Home".
            for (int i = 0, n = activityClassNames.length; i < n; ++i) {
                if (currentActivityClassName.equals(packagePrefix + activityClassNames[i])) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        if (shouldShowAds()) {
            // The view with id contentAdLayout must be a LinearLayout, or this cast fails.
            AdManager.setupContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }

        // Runs whether or not this screen shows an ad.
        AdManager.onActivityCreated();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        if (backgroundImageView != null) {
            backgroundImageView.setImageDrawable(null);
            backgroundImageView.setBackgroundDrawable(null);
            backgroundImageView = null;
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            // Items that AppConfig does not handle fall through to the default activity handling.
            return AppConfig.handleOptionsItemSelected(this, item)
                    || super.onOptionsItemSelected(item);
        } else {
            startActivity(FeatureFlags.createShareIntent(this));
            return true;
        }
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();
}
