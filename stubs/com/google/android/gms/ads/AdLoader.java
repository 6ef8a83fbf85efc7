/*
 * Stand-in for the Mobile Ads SDK's native AdLoader (see MobileAds): a load never fills; it
 * reports the failure to the AdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener listener;

    AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(new LoadAdError(MobileAds.ERROR_CODE_NO_FILL, "No ad config."));
            }
        });
    }

    public static class Builder {
        private AdListener listener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The SDK hands each loaded native ad to this listener; here it is dropped and never
         * called.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
