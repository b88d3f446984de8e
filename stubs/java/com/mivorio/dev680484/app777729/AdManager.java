/*
 * Stand-in for the ad service, which is not part of this project: it takes the calls that the
 * screens make and shows no ads.
 */
package com.mivorio.dev680484.app777729;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {
    public static void loadBanner(Activity activity, LinearLayout layout) {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdPlacement placement) {
    }

    public static void setupContentAd(Activity activity, LinearLayout layout) {
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialHandled() {
    }
}
