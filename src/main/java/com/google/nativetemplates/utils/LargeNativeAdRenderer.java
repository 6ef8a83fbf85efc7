package com.google.nativetemplates.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Binds a native ad into the large slot with the small renderer's views; with toLarge the ad view
 * fills the whole frame.
 */
public final class LargeNativeAdRenderer implements PathMask {

    public LargeNativeAdRenderer(Context context, FrameLayout adFrame, LifecycleOwner fragmentManager, boolean toLarge) {
        this.renderer = new SmallNativeAdRenderer(context, adFrame, fragmentManager);
        this.toLarge = toLarge;
    }

    public final SmallNativeAdRenderer renderer;
    public final boolean toLarge;

    @Override
    public final void populateAdView(final NativeAd nativeAd, final BezierPathBuilder adHolder) {
        renderer.populateAdView(nativeAd, adHolder);
        if (toLarge && renderer.layout.getChildCount() > 0) {
            renderer.layout.getChildAt(0).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
