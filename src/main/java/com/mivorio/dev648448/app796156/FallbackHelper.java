/*
 * Version checks plus a launcher for the system wallpaper picker. Callers can test the API levels
 * of the chooser and the picker, then open a chooser over ACTION_SET_WALLPAPER. On a device with
 * no handler, open quietly does nothing.
 */
package com.mivorio.dev648448.app796156;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

/**
 * The system's own wallpaper picker, for when no app takes the set-picture-as chooser.
 */
public final class FallbackHelper {

    /** The set-picture-as chooser is offered from API 9 on. */
    public static boolean isChooserSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** The system's wallpaper picker comes with WallpaperManager, from API 5 on. */
    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    public static void open(Activity activity) {
        try {
            // createChooser always shows the list under the given title, even when a single app
            // could handle the intent alone.
            activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                    activity.getString(R.string.set_as_chooser_title)));
        } catch (ActivityNotFoundException e) {
            // Nothing on the device picks wallpapers.
        }
    }
}
