package com.mivorio.dev680484.app777729;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. It applies the screen's theme before the window is made, and
 * setupLayout, which a screen calls after super.onCreate, sets the content, the title, the up
 * button and the content ad.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Answers whether the app holds a permission.
     */
    public static class PermissionHelper {
        public boolean hasPermission(Context context, String permission) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * The app's activity class names, relative to the package.
     */
    public abstract String[] getActivityClassNames();

    protected abstract String getAnalyticsName();

    protected abstract String getTitleText();

    protected abstract boolean canShowInterstitial();

    protected abstract void initContentView();

    protected boolean isAdEnabled() {
        return true;
    }

    protected boolean hasBackButton() {
        return false;
    }

    public void loadContentAd() {
    }

    /**
     * The theme that the manifest gives the screen, or else the application's.
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void setupLayout() {
        initContentView();
        setTitle(getTitleText());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && hasBackButton()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (isAdEnabled()) {
            loadContentAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && hasBackButton()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
