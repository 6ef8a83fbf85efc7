/*
 * Ad listener for native requests made by AdManager. A failed load clears
 * AdManager.isNativeLoading so a later preload may request again, and a click calls b() on the
 * request's BezierPathBuilder.
 */
package com.google.nativetemplates.utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdListener extends AdListener {

    public final boolean isPreload;
    public final PathMask renderer;
    public final BezierPathBuilder holder;

    public NativeAdListener(boolean isPreload, PathMask renderer, BezierPathBuilder holder) {
        this.isPreload = isPreload;
        this.renderer = renderer;
        this.holder = holder;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.isNativeLoading.set(false);
    }


    @Override
    public final void onAdClicked() {

        holder.b();
    }
}
