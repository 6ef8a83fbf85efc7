package com.google.nativetemplates.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import welvilia.brochuredesign.brochuredesignmaker.R;

import com.google.android.gms.internal.ads.jr;
import com.google.android.gms.internal.ads.jz;
import com.google.android.gms.internal.ads.yp;

import java.util.Date;

import p6.p2_2;
import p6.q2_2;
import p6.r2_2;
import p6.r_2;

import billing.a0_2;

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
        DialogCallback initListener = new DialogCallback(this);
        r2_2 mobileAds = r2_2.c();
        boolean startInit = false;
        // Flags c and d are read and set under lock a, so only the one caller that flips c runs
        // the start-up block below. Callers that arrive during start-up are queued in b. Once d is
        // set, the listener is called at once.
        synchronized (mobileAds.a) {
            if (mobileAds.c) {
                mobileAds.b.add(initListener);
            } else if (!mobileAds.d) {
                mobileAds.c = true;
                mobileAds.b.add(initListener);
                startInit = true;
            } else {
                mobileAds.b();
                initListener.a();
            }
        }
        // Runs outside lock a so that other callers can still queue their listeners while start-up
        // work is under way.
        if (startInit) {
            synchronized (mobileAds.e) {
                try {
                    mobileAds.a(this);
                    mobileAds.f.C1(new q2_2(mobileAds));
                    mobileAds.f.H1(new jz());
                } catch (RemoteException e) {
                    t6.l_2.h("MobileAdsSettingManager initialization failed", e);
                }
                yp.a(this);
                // The start-up work runs in one of three places: a0_2 on executor a, p2_2 on
                // executor b, or mobileAds.e on this thread. Which one depends on the two flag
                // checks.
                if ((Boolean) jr.a.d() && (Boolean) r_2.d.c.a(yp.ja)) {
                    t6.l_2.b("Initializing on bg thread");
                    t6.c_2.a.execute(new a0_2(mobileAds, this));
                } else if ((Boolean) jr.b.d() && (Boolean) r_2.d.c.a(yp.ja)) {
                    t6.c_2.b.execute(new p2_2(mobileAds, this));
                } else {
                    t6.l_2.b("Initializing on calling thread");
                    mobileAds.e(this);
                }
            }
        }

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
        public k6.a_2 loadedAd;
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
                i6.f_2 request = new i6.f_2(new i6.f_2.a_2());
                k6.a_2.b(
                        context,
                        context.getResources().getString(R.string.open_ad_id),
                        request,
                        new k6.a_2.a_3() {
                            @Override
                            public final void d(i6.l_2 loadAdError) {
                                // Clearing the flag on failure lets the next call retry. An older
                                // ad in loadedAd is kept.
                                isLoading = false;
                                Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.b);
                            }

                            @Override
                            public final void e(Object obj) {
                                k6.a_2 ad = (k6.a_2) obj;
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
            // The callback is attached and isShowing is set before d(activity) shows the ad. That
            // way onActivityStarted sees isShowing for the ad's own activity and keeps
            // currentActivity unchanged.
            loadedAd.c(
                    new AppOpenFullScreenCallback(activity, this, onAdClosedListener));
            isShowing = true;
            loadedAd.d(activity);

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
