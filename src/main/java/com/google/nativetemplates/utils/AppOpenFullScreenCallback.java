package com.google.nativetemplates.utils;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callback of the app open ad: resets the manager and preloads the next ad once the ad is gone.
 */
public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final BaseApplication.AppOpenAdManager manager;
    public final BaseApplication.AdClosedListener listener;
    public final Activity activity;

    /**
     * Dismissed: clearing loadedAd keeps the same ad from showing twice. isShowing is cleared
     * before the listener runs, so the listener may trigger another show.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        manager.loadedAd = null;
        manager.isShowing = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        listener.onAdClosed();
        // Preloads right away, so an ad can be ready by the next foreground.
        manager.loadAd(activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        manager.loadedAd = null;
        // Same reset as on dismiss, so a failed show leaves the manager free to load again.
        manager.isShowing = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        listener.onAdClosed();
        manager.loadAd(activity);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }

    /**
     * Constructor.
     *
     * @param activity the activity that shows the ad
     * @param manager  the AppOpenAdManager
     * @param listener the listener to be notified
     */
    public AppOpenFullScreenCallback(
            Activity activity,
            @NonNull BaseApplication.AppOpenAdManager manager,
            @NonNull BaseApplication.AdClosedListener listener) {
        this.manager = manager;
        this.listener = listener;
        this.activity = activity;
    }
}
