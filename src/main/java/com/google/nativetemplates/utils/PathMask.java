package com.google.nativetemplates.utils;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A native ad renderer: binds a loaded ad into its slot.
 */
public interface PathMask {
    void populateAdView(NativeAd nativeAd, BezierPathBuilder adHolder);
}
