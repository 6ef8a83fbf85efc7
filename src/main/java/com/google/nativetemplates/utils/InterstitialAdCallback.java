package com.google.nativetemplates.utils;

import androidx.fragment.app.FragmentActivity;

/**
 * Full-screen callback of the interstitial ad; preloads the next ad once the ad is gone.
 */
public final class InterstitialAdCallback extends n.d_2 {
    public final FragmentActivity fragment;

    /**
     * The slot was already emptied when the ad was taken, so this preload is not blocked by the
     * shown ad.
     */
    @Override
    public final void g() {
        // Called when fullscreen content is dismissed.
        // Preload the next ad
        AdManager.loadInterstitialAd(fragment);
    }

    @Override
    public final void j(i6.b_2 adError) {
        // Called when fullscreen content failed to show.
        // Set the ad reference to null so you don't show the ad a second time.
        AdManager.interstitialAd.set(null);
        // Preload the next ad
        AdManager.loadInterstitialAd(fragment);

    }


    public InterstitialAdCallback(FragmentActivity fragment) {
        super(5);
        this.fragment = fragment;
    }
}
