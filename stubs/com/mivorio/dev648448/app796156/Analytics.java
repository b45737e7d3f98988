// Stand-in for the analytics service: events are written to the log and sent nowhere.
package com.mivorio.dev648448.app796156;

import android.util.Log;

public final class Analytics {

    public static void trackEvent(String category, String action) {
        Log.i("Analytics", category + ": " + action);
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i("Analytics", category + ": " + action + " (" + label + ")");
    }
}
