/*
 * Plain int constants that name the four points at which the pending action may run.
 */
package com.mivorio.dev648448.app796156;

/**
 * When InterstitialHelperBase runs the action given to showInterstitial.
 */
public final class AdState {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_DISMISS = 2;
    public static final int ON_DISMISS_OR_FAIL = 3;
}
