/*
 * A single version check that tells the app whether to hide its wallpaper actions; it returns true
 * only below API 5.
 */
package com.mivorio.dev648448.app796156;

import android.os.Build;

public final class FeatureChecker {

    /**
     * A device without WallpaperManager (before API 5) can't set wallpapers, so the wallpaper
     * actions are hidden there.
     */
    public static boolean isRestrictedDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
