/*
 * Reads the app id from the integer resource app_id through the given context's resources.
 */
package com.mivorio.dev648448.app796156;

import android.content.Context;

public final class AppIdProvider {
    public static int getAppId(Context context) {
        return context.getResources().getInteger(R.integer.app_id);
    }
}
