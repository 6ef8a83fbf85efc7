/*
 * Stand-in for the Mobile Ads SDK, which no registry here serves: the public names the app calls,
 * no ad network. Initialising reports no adapters; every ad load fails with "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    /** Reports on the main thread, later, as the SDK does, that no ad was loaded. */
    public static void reportNoFill(final AdLoadCallback<?> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad config."));
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
