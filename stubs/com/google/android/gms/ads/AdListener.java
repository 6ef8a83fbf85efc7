/* Stand-in for the Mobile Ads SDK's AdListener (see MobileAds). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
