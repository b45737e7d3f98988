package com.mivorio.dev648448.app796156;

import android.os.Build;

public final class FeatureChecker {

    /**
     * Amazon's Fire devices don't let apps set the wallpaper, so the wallpaper actions are hidden
     * there.
     */
    public static boolean isRestrictedDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
