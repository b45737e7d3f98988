// Stand-in for the ad network's banner loader: the ad service is not rebuilt, so no ad is loaded.
package com.mivorio.dev648448.app796156;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerLoader {

    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdPlacement placement) {
    }

    public static void refresh() {
    }
}
