package com.google.nativetemplates.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import welvilia.brochuredesign.brochuredesignmaker.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;


/**
 * Application-wide hub for app open ads: it tracks the activity in front and shows an app open ad
 * each time the whole process returns to the foreground, except on the first start.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static boolean firstForegroundHandled = false;
    /**
     * Checked by every show and load path here and in AdManager; while it is true those paths
     * return without loading or showing.
     */
    public static boolean adsDisabled = false;
    /**
     * Set in onCreate. AdManager reads it in a static field initializer, so AdManager must not be
     * touched before onCreate has run.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context applicationContext;
    public static AppOpenAdManager appOpenAdManager;
    public Activity currentActivity;

    public interface AdClosedListener {
        /**
         * Called when an app open ad has been closed, could not be shown or was not ready.
         */
        void onAdClosed();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this.getApplicationContext();
        registerActivityLifecycleCallbacks(this);

        // Mobile Ads SDK initialization
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        // appOpenAdManager is created only after this. That order holds because the first ON_START
        // only sets firstForegroundHandled and never reaches the manager.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();

    }

    /**
     * AppOpenManager handles all the loading and showing and also it's callback
     */
    public final class AppOpenAdManager {
        /**
         * Holds at most one ad. loadTime is its load moment in wall-clock milliseconds. isLoading
         * stops overlapping requests, and isShowing stops a second show.
         */
        public AppOpenAd loadedAd;
        public boolean isLoading;
        public boolean isShowing;
        public long loadTime;

        /**
         * The four-hour limit is 14,400,000 ms, that is 4 × 3,600,000 ms. The same value must stay
         * in step with showAdIfAvailable.
         */
        public final void loadAd(Context context) {
            // Load only when nothing is loading and no ad younger than four hours is held.
            if ((loadedAd == null || (new Date()).getTime() - loadTime >= 14400000L) && !isLoading) {
                // Set before the request, so a second call made before a callback returns does
                // nothing.
                isLoading = true;
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(
                        context,
                        context.getResources().getString(R.string.open_ad_id),
                        request,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Clearing the flag on failure lets the next call retry. An older
                                // ad in loadedAd is kept.
                                isLoading = false;
                                Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                            }

                            @Override
                            public final void onAdLoaded(AppOpenAd ad) {
                                loadedAd = ad;
                                isLoading = false;
                                // The age is measured from when the callback runs, not from when
                                // the request was sent.
                                loadTime = (new Date()).getTime();
                                Log.d("AppOpenAdManager", "onAdLoaded.");
                            }
                        });
            }
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        public final void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull final AdClosedListener onAdClosedListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet or older than four hours, invoke the callback then load the ad.
            if (loadedAd == null || (new Date()).getTime() - this.loadTime >= 14400000L) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The listener runs before the load starts, so the caller never waits on the
                // network.
                onAdClosedListener.onAdClosed();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            // The callback is attached and isShowing is set before show(activity) shows the ad. That
            // way onActivityStarted sees isShowing for the ad's own activity and keeps
            // currentActivity unchanged.
            loadedAd.setFullScreenContentCallback(
                    new AppOpenFullScreenCallback(activity, this, onAdClosedListener));
            isShowing = true;
            loadedAd.show(activity);

        }
    }


    /**
     * Receiver and decide the displays/shows the ads based on current activity(screen)
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (!adsDisabled) {
            // The first ON_START of the process is the cold start. It only sets the flag, and
            // since the flag is static it resets only with the process.
            if (!firstForegroundHandled) {
                firstForegroundHandled = true;
                return;
            }
            if (currentActivity != null) {
                String currentScreenName = currentActivity.getClass().getSimpleName();
                // Matched by simple class name, so renaming either activity would let the ad show
                // over it.
                if (!currentScreenName.equals("AdActivity") && !currentScreenName.equals("BrochureSplashScreenActivity")) {
                    appOpenAdManager.showAdIfAvailable(currentActivity, new ForegroundAdClosedListener());
                }
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (!adsDisabled) {
            // An ad activity is started when an ad is showing, which could be AdActivity class from Google
            // SDK or another activity class implemented by a third party mediation partner. Updating the
            // currentActivity only when an ad is not showing will ensure it is not an ad activity, but the
            // one that shows the ad.
            if (!appOpenAdManager.isShowing) {
                currentActivity = activity;
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

}
