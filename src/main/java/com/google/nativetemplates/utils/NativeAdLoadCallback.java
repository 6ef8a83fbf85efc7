/*
 * Handles a loaded native ad for a small-ad request: it shows the ad through the renderer or
 * queues it in AdManager.pendingAds, then clears the loading flag and preloads.
 */
package com.google.nativetemplates.utils;

import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadCallback implements NativeAd.OnNativeAdLoadedListener {

    public final boolean preferCached;
    public final LifecycleOwner lifecycleOwner;
    public final BezierPathBuilder adRequestConfig;
    public final PathMask callback;

    public NativeAdLoadCallback(final boolean preferCached, final LifecycleOwner lifecycleOwner, final BezierPathBuilder adRequestConfig, final SmallNativeAdRenderer callback) {
        this.preferCached = preferCached;
        this.lifecycleOwner = lifecycleOwner;
        this.adRequestConfig = adRequestConfig;
        this.callback = callback;
    }

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd) {
        // The ad is queued for preloads or when the owner is missing or destroyed, so a destroyed
        // screen gets no view.
        if (preferCached || lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            AdManager.pendingAds.add(new Pair<>(nativeAd, new Pair<>(System.currentTimeMillis(), adRequestConfig)));
        } else {
            callback.populateAdView(nativeAd, adRequestConfig);
        }
        // The flag is cleared before the preload call, so that call can start a refill when the
        // queue is empty after a direct show.
        AdManager.isNativeLoading.set(false);
        AdManager.loadSmallNativeAd(null, null);
    }
}
