/*
 * Handles a loaded native ad for a large-ad request: it shows the ad through the
 * LargeNativeAdRenderer or queues it in AdManager.pendingAds, then clears the loading flag.
 */
package com.google.nativetemplates.utils;

import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdPopupLoadCallback implements NativeAd.OnNativeAdLoadedListener {

    public final boolean preferCached;
    public final LifecycleOwner lifecycleOwner;
    public final BezierPathBuilder adRequestConfig;
    public final PathMask callback;

    public NativeAdPopupLoadCallback(final boolean preferCached, final LifecycleOwner lifecycleOwner, final BezierPathBuilder adRequestConfig, final LargeNativeAdRenderer callback) {
        this.preferCached = preferCached;
        this.lifecycleOwner = lifecycleOwner;
        this.adRequestConfig = adRequestConfig;
        this.callback = callback;
    }

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd) {
        // The ad is queued for preloads or when the owner is missing or destroyed, since a
        // destroyed screen gets no view.
        if (preferCached || lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            AdManager.pendingAds.add(new Pair<>(nativeAd, new Pair<>(System.currentTimeMillis(), adRequestConfig)));
        } else {
            callback.populateAdView(nativeAd, adRequestConfig);
        }
        AdManager.isNativeLoading.set(false);
        // The refill goes through loadSmallNativeAd. Because the queue is shared, the ad it loads
        // can later serve either size.
        AdManager.loadSmallNativeAd(null, null);
    }
}
