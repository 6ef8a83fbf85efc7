package com.google.nativetemplates.utils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callback of the interstitial ad; preloads the next ad once the ad is gone.
 */
public final class InterstitialAdCallback extends FullScreenContentCallback {
    public final FragmentActivity fragment;

    /**
     * The slot was already emptied when the ad was taken, so this preload is not blocked by the
     * shown ad.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        // Preload the next ad
        AdManager.loadInterstitialAd(fragment);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        // Set the ad reference to null so you don't show the ad a second time.
        AdManager.interstitialAd.set(null);
        // Preload the next ad
        AdManager.loadInterstitialAd(fragment);

    }


    public InterstitialAdCallback(FragmentActivity fragment) {
        this.fragment = fragment;
    }
}
