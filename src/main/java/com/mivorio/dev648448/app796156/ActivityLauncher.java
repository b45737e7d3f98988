/*
 * Wraps startActivity in a Runnable handed to a new InterstitialHelper, so the helper decides when
 * the screen actually starts, not the caller.
 */
package com.mivorio.dev648448.app796156;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial helper, which decides when the start happens.
 */
public final class ActivityLauncher {
    public static void launch(final Activity activity, final Intent intent) {
        new InterstitialHelper().showInterstitial(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
