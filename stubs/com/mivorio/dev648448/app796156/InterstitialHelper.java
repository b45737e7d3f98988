// Stand-in for the ad network's interstitial: no ad is ever loaded, so every show fails at once
// and the action runs then (ON_DISMISS_OR_FAIL).
package com.mivorio.dev648448.app796156;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isAdReady() {
        onAdFailed();
        return false;
    }

    @Override
    protected boolean canShowFor(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.ON_DISMISS_OR_FAIL;
    }
}
