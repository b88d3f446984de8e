package com.mivorio.dev680484.app777729;

/**
 * When InterstitialHelperBase runs the callback of showWithCallback, as its getState answers.
 */
public final class AdState {
    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FINISH = 3;
}
