/*
 * Base for interstitial ad helpers that links one pending completion callback to the ad's life
 * cycle. showWithCallback stores the callback, asks the subclass to show the ad, and uses the
 * subclass's getState() value to decide when the callback runs: at once, right after showing, on
 * close, or on close or finish. A failed show also runs it. Each of these paths calls
 * AdManager.onInterstitialHandled. Static fields and a receiver keep audio playback details: on a
 * Paused state while awaitingPlaybackPause is set, the receiver stores the intent's item and
 * clears the flag.
 */
package com.mivorio.dev680484.app777729;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

abstract public class InterstitialHelperBase {

    /**
     * Holds the callback from the latest showWithCallback call until one of the run points takes
     * it.
     */
    private Runnable pendingAction;

    boolean readyToShow = true;
    static AudioItem currentAudioItem = null;
    static boolean awaitingPlaybackPause = false;
    static Context appContext = null;

    protected abstract boolean tryShow(Activity activity);

    protected abstract boolean isConfiguredFor(Context context);

    protected abstract int getState();

    protected abstract boolean isAvailableFor(Activity activity);

    protected abstract boolean isAdEnabled();

    /**
     * Called by subclasses when the ad has finished; it runs the callback only in the
     * ON_CLOSE_OR_FINISH state, but always reports the interstitial as handled.
     */
    protected final void onAdFinished() {

        if (getState() == AdState.ON_CLOSE_OR_FINISH) {
            runPendingAction();
        }

        AdManager.onInterstitialHandled();

    }

    /**
     * Called by subclasses when the ad is closed; both close-related states run the callback here.
     */
    protected final void onAdClosed() {

        if ((getState() == AdState.ON_CLOSE) || (getState() == AdState.ON_CLOSE_OR_FINISH)) {
            runPendingAction();
        }

        AdManager.onInterstitialHandled();

    }

    protected void onHostPaused(Activity activity) {
    }

    /**
     * Clearing before run makes the action run at most once, whichever callback reaches it first,
     * and keeps a callback that the action itself passes to showWithCallback.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    protected abstract void loadAd();

    public final boolean showWithCallback(Activity activity, Runnable completeCallback) {

        boolean shown = false;

        pendingAction = completeCallback;

        // In the IMMEDIATE state the callback runs before the ad is even tried; the check below
        // then finds nothing pending, so it does not run twice.
        if (getState() == AdState.IMMEDIATE) {
            runPendingAction();
            AdManager.onInterstitialHandled();
        }
        
        shown = tryShow(activity);

        // For a shown ad in the ON_CLOSE or ON_CLOSE_OR_FINISH states the callback stays pending
        // until onAdClosed or onAdFinished.
        if ((!shown) || (getState() == AdState.AFTER_SHOW)) {
            runPendingAction();
            AdManager.onInterstitialHandled();
        }

        return shown;

    }

    public String getAdUnitId() {
        return "developer_forgot_about_this_one";
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String state = intent.getStringExtra("");
                    // Enum.valueOf throws IllegalArgumentException when the extra names no
                    // PlaybackState constant, and NullPointerException when it is missing.
                    switch (AudioPlayer.PlaybackState.valueOf(state)) {
                        case Paused:
                            // Only the first pause after the flag is set records an item; later
                            // pauses leave currentAudioItem unchanged until the flag is set again.
                            if (awaitingPlaybackPause) {
                                currentAudioItem = intent.getParcelableExtra("");
                                awaitingPlaybackPause = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        }

    }

    static android.support.v4.content.LocalBroadcastManager broadcastManager = null;
    static AudioServiceReceiver audioReceiver = null;

}
