/*
 * Checks when InterstitialHelperBase runs a caller's callback for each AdState, using an anonymous
 * subclass that logs each tryShow call into a shared event list. The run helper calls
 * showWithCallback, onAdFinished and onAdClosed in that order and logs a marker after each step,
 * so the callback's place in the list shows which step ran it.
 */
package com.mivorio.dev680484.app777729;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /**
     * JUnit gives each test method a fresh instance, so every test starts with an empty list; a
     * test that calls run more than once must clear it between calls.
     */
    private final List<String> events = new ArrayList<>();

    /** An interstitial whose ad is shown or not, in the given state; it logs the attempt. */
    private InterstitialHelperBase helper(final int state, final boolean shows) {
        // Every check but the state and the result of tryShow is fixed to pass, so only those two
        // inputs change the outcome.
        return new InterstitialHelperBase() {
            @Override protected boolean tryShow(Activity activity) {
                events.add("show");
                return shows;
            }

            @Override protected boolean isConfiguredFor(Context context) {
                return true;
            }

            @Override protected int getState() {
                return state;
            }

            @Override protected boolean isAvailableFor(Activity activity) {
                return true;
            }

            @Override protected boolean isAdEnabled() {
                return true;
            }

            @Override protected void loadAd() {
            }
        };
    }

    /** Shows the ad, then closes and finishes it, and gives when the callback ran. */
    private List<String> run(int state, boolean shows) {
        InterstitialHelperBase helper = helper(state, shows);
        // The null activity only reaches tryShow, which ignores it here.
        helper.showWithCallback(null, () -> events.add("callback"));
        events.add("shown");
        helper.onAdFinished();
        events.add("finished");
        helper.onAdClosed();
        events.add("closed");
        // Returns a copy, because the caller clears events after comparing.
        return new ArrayList<>(events);
    }

    @Test
    public void eachStateRunsTheCallbackOnceAtItsMoment() {
        // IMMEDIATE runs the callback before tryShow is even called.
        assertEquals(Arrays.asList("callback", "show", "shown", "finished", "closed"), run(AdState.IMMEDIATE, true));
        events.clear();
        assertEquals(Arrays.asList("show", "callback", "shown", "finished", "closed"), run(AdState.AFTER_SHOW, true));
        events.clear();
        // ON_CLOSE waits past onAdFinished and runs the callback only on onAdClosed.
        assertEquals(Arrays.asList("show", "shown", "finished", "callback", "closed"), run(AdState.ON_CLOSE, true));
        events.clear();
        // ON_CLOSE_OR_FINISH runs the callback at onAdFinished, and the later close does not run
        // it a second time.
        assertEquals(Arrays.asList("show", "shown", "callback", "finished", "closed"), run(AdState.ON_CLOSE_OR_FINISH, true));
    }

    @Test
    public void anAdThatIsNotShownRunsTheCallbackAtOnce() {
        // When tryShow returns false, the callback runs right after it, even under ON_CLOSE.
        assertEquals(Arrays.asList("show", "callback", "shown", "finished", "closed"), run(AdState.ON_CLOSE, false));
    }
}
