/*
 * Abstract base for interstitial ad helpers that defers a caller's action around an ad.
 * showInterstitial stores the action and runs it at a point chosen by the subclass's getAdState:
 * before the ad, after the show attempt, on dismissal, or on dismissal or failure. Subclasses
 * report outcomes by calling onAdDismissed or onAdFailed. Static fields also hold an app context
 * and audio state updated by AudioServiceReceiver.
 */
package com.mivorio.dev648448.app796156;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    protected abstract boolean isAdReady();

    protected abstract boolean canShowFor(Activity activity);

    protected abstract void loadAd();

    protected abstract boolean isLoaded();

    protected void onActivityResumed(Activity activity) {
    }

    protected void onActivityPaused(Activity activity) {
    }

    protected abstract int getAdState();

    protected void onAdLoaded() {
    }

    private Runnable pendingAction;

    /**
     * Runs the stored action and clears it once it returns; with nothing stored, it does nothing.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    boolean enabled = true;

    /**
     * A new call replaces any action not yet run. In BEFORE_SHOW the action runs before isAdReady
     * is called, and in AFTER_SHOW right after it; in the dismiss states it waits for
     * onAdDismissed or onAdFailed. The result is always true.
     */
    public final boolean showInterstitial(Runnable action) {
        pendingAction = action;
        if (getAdState() == AdState.BEFORE_SHOW) {
            runPendingAction();

            AdBannerLoader.refresh();
        }

        isAdReady();

        if (getAdState() == AdState.AFTER_SHOW) {
            runPendingAction();

            AdBannerLoader.refresh();
        }

        return true;
    }

    /**
     * Banners are refreshed after every dismissal, whatever the state.
     */
    protected final void onAdDismissed() {
        if (getAdState() == AdState.ON_DISMISS || getAdState() == AdState.ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdBannerLoader.refresh();
    }

    /**
     * Only ON_DISMISS_OR_FAIL runs the action on failure. Under ON_DISMISS, a failed ad leaves the
     * action stored until a later dismissal, or until a new showInterstitial replaces it.
     */
    protected final void onAdFailed() {
        if (getAdState() == AdState.ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdBannerLoader.refresh();
    }

    static Context appContext;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only a Paused playback event while awaitingAudioItem is set stores the intent's
            // parcelable extra as pendingAudioItem and clears the flag. valueOf throws for a
            // missing or unknown state name.
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String eventString = intent.getStringExtra("");
                    MusicService.PlaybackState eventValue = MusicService.PlaybackState.valueOf(eventString);

                    switch (eventValue) {
                        case Paused:
                            if (awaitingAudioItem) {
                                pendingAudioItem = intent.getParcelableExtra("");
                                awaitingAudioItem = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    static boolean awaitingAudioItem;
    static AudioItem pendingAudioItem;
    static AudioServiceReceiver audioReceiver;
}
