/*
 * Checks, for each AdState, when InterstitialHelperBase runs the action passed to
 * showInterstitial, using a helper whose ad is always loaded and ready. Each helper records events
 * in order: "ad shown" when isAdReady is asked and "action" when the action runs. The test then
 * plays dismissal or failure callbacks and compares the logs.
 */
package com.mivorio.dev648448.app796156;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterstitialHelperBaseTest {

    /** An ad that is always ready; the test plays its dismissal or failure. */
    private static final class ScriptedHelper extends InterstitialHelperBase {
        final List<String> events = new ArrayList<String>();
        final int state;

        ScriptedHelper(int state) {
            this.state = state;
        }

        void show() {
            showInterstitial(new Runnable() {
                @Override
                public void run() {
                    events.add("action");
                }
            });
        }

        @Override
        protected boolean isAdReady() {
            // Logging here marks the point at which the base asks about readiness, which the test
            // treats as the ad being shown.
            events.add("ad shown");
            return true;
        }

        @Override
        protected boolean canShowFor(Activity activity) {
            return true;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isLoaded() {
            return true;
        }

        @Override
        protected int getAdState() {
            return state;
        }
    }

    @Test
    public void eachAdStateRunsTheActionOnceAtItsPoint() {
        ScriptedHelper before = new ScriptedHelper(AdState.BEFORE_SHOW);
        before.show();
        before.onAdDismissed();
        // BEFORE_SHOW runs the action ahead of the readiness check, and a later dismissal adds
        // nothing.
        assertEquals(Arrays.asList("action", "ad shown"), before.events);

        ScriptedHelper after = new ScriptedHelper(AdState.AFTER_SHOW);
        after.show();
        after.onAdFailed();
        // AFTER_SHOW runs the action right after the check, before any failure callback arrives.
        assertEquals(Arrays.asList("ad shown", "action"), after.events);

        ScriptedHelper onDismiss = new ScriptedHelper(AdState.ON_DISMISS);
        onDismiss.show();
        onDismiss.onAdFailed();
        // ON_DISMISS ignores the failure, and of the two dismissals only the first runs the
        // action.
        assertEquals(Arrays.asList("ad shown"), onDismiss.events);
        onDismiss.onAdDismissed();
        onDismiss.onAdDismissed();
        assertEquals(Arrays.asList("ad shown", "action"), onDismiss.events);

        ScriptedHelper onDismissOrFail = new ScriptedHelper(AdState.ON_DISMISS_OR_FAIL);
        onDismissOrFail.show();
        onDismissOrFail.onAdFailed();
        onDismissOrFail.onAdDismissed();
        // ON_DISMISS_OR_FAIL runs the action on the failure, the dismissal that follows adds
        // nothing, and a new show arms it again.
        assertEquals(Arrays.asList("ad shown", "action"), onDismissOrFail.events);
        onDismissOrFail.show();
        onDismissOrFail.onAdDismissed();
        assertEquals(Arrays.asList("ad shown", "action", "ad shown", "action"), onDismissOrFail.events);
    }
}
