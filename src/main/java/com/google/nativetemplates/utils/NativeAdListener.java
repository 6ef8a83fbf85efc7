package com.google.nativetemplates.utils;

/**
 * Load listener for native ads. On failure it only releases the shared loading flag.
 */
public final class NativeAdListener extends i6.d_2 {

    public final boolean isPreload;
    public final PathMask renderer;
    public final BezierPathBuilder holder;

    public NativeAdListener(boolean isPreload, SmallNativeAdRenderer renderer, BezierPathBuilder holder) {
        this.isPreload = isPreload;
        this.renderer = renderer;
        this.holder = holder;
    }

    @Override
    public final void b(i6.l_2 loadAdError) {
        // Releasing the flag lets the next load call start a new request. The queue is left as it
        // is.
        AdManager.isNativeLoading.set(false);
    }


    @Override
    public final void v() {

        holder.b();
    }
}
