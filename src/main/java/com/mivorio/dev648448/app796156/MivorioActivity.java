/*
 * Abstract base for the app's screens. Subclasses supply the title, the ad and analytics answers,
 * and their layout. onCreate applies the theme before super.onCreate, so it is in place when
 * setContentLayout builds the views. initActivity only sets the action-bar title.
 */
package com.mivorio.dev648448.app796156;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate applies the theme from getThemeResId, then lets the screen
 * set its content layout.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getAnalyticsName();

    protected abstract boolean isAdsEnabled();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAds();

    protected abstract void setContentLayout();

    /**
     * The application theme from the manifest. Screens may map it to another theme. Public, as
     * the framework's own (hidden) ContextThemeWrapper.getThemeResId is.
     */
    public int getThemeResId() {
        return getApplicationInfo().theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate and before the layout is inflated; if it came
        // later, the window and views would be built with the previous theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar leaves getSupportActionBar returning null, so the title is
        // skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
        }
    }

    protected void initActivity() {
        setupActionBar();
    }

    public static class ActivityHelper {

        /**
         * Ads show only for a named ad network; "none" names no network.
         */
        public boolean shouldShow(Context context, String network) {
            // For example, null, "" and "none" give false, and any other name gives true; the
            // context is not used.
            return network != null && !network.isEmpty() && !"none".equals(network);
        }
    }
}
