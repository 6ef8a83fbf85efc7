/*
 * Prepares the process at startup. attachBaseContext installs secondary dex files unless the VM
 * already supports them. onCreate records whether the installer is one of two allowed package
 * names, registers for activity callbacks, and starts ad initialization at most once through a
 * shared object guarded by locks. A static AppOpenAdManager holds one loaded app open ad, its load
 * time, and loading and showing flags. On each ON_START event, onMoveToForeground passes the last
 * started activity to showAdIfAvailable, which shows the cached ad or reports completion at once
 * and starts a new load.
 */
package welvilia.brochuretemplate.brochureteplatemaker.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import app.common.core.helpers.AdsHelper;
import app.common.core.helpers.AdsInitCompleteListener;
import app.common.core.helpers.ForegroundAdCompleteListener;

import welvilia.brochuredesign.brochuredesignmaker.R;

import d.r.h_2;
import d.r.k_2;
import d.r.u;

import f.e.b.b.a.l_2;
import f.e.b.b.a.m_2;
import f.e.b.b.a.z.a.d4;
import f.e.b.b.a.z.a.h2;
import f.e.b.b.a.z.a.m2;
import f.e.b.b.a.z.a.n0;
import f.e.b.b.a.z.a.n2;
import f.e.b.b.a.z.a.p2;
import f.e.b.b.a.z.a.q;
import f.e.b.b.a.z.a.q2;
import f.e.b.b.a.z.a.s;
import f.e.b.b.a.z.a.t;
import f.e.b.b.a.z.a.w3;
import f.e.b.b.a.z.a.x3;
import f.e.b.b.h.a.bp;
import f.e.b.b.h.a.dw;
import f.e.b.b.h.a.jf0;
import f.e.b.b.h.a.s50;
import f.e.b.b.h.a.tu;
import f.e.b.b.h.a.ye0;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/*** Base application class **/

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks, k_2 {

    //define global app context to use throughout application
    public static Context appContext;
    /**
     * Assigned at the end of onCreate; onActivityStarted and onMoveToForeground read it and assume
     * onCreate has finished.
     */
    public static AppOpenAdManager appOpenAdManager;//Class for managing an App Open Ad.
    /**
     * Updated on every activity start except while an ad is on screen, so an activity started
     * during a show never becomes the next ad's target.
     */
    public Activity currentActivity;// Activity on which App Open ads are shown.
    /**
     * Stays true until onCreate compares the installer package name.
     */
    public static boolean isInstalledFromPlayStore = true;


    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached first, because getApplicationInfo below depends on it.
        super.attachBaseContext(base);
        // Install secondary dex files when the VM has no native multidex support.
        Set<File> installedApks = d.t.a.a_4;
        Log.i("MultiDex", "Installing application");
        String result;
        // When this flag is set, nothing is installed and only the message is logged.
        if (d.t.a.b) {
            result = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    // A RuntimeException here is treated as a test context, and the method returns
                    // early without logging a final result.
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                // Receives the APK from sourceDir, the data directory and the folder name
                // "secondary-dexes"; if it returns normally, "install done" is logged.
                d.t.a.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes",
                        "", true);
                result = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any failure is rethrown unchecked, so startup stops here instead of continuing
                // after a failed install.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
        Log.i("MultiDex", result);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Stored statically so code without a Context can reach the application context; it is set
        // before anything else in onCreate reads it.
        appContext = getApplicationContext();

        List<String> allowedIdentifiers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        PackageManager mPackageManger = appContext.getPackageManager();
        String packageName = appContext.getPackageName();
        String installer = mPackageManger.getInstallerPackageName(packageName);

        // A null installer name counts as not allowed: installer "com.android.vending" gives true,
        // null gives false.
        isInstalledFromPlayStore = installer != null && allowedIdentifiers.contains(installer);

        // Registered before ad setup, so onActivityStarted sees every activity start from the
        // first one.
        registerActivityLifecycleCallbacks(this);

        // initialize google mobile ads
        AdsInitCompleteListener initListener = new AdsInitCompleteListener(this);
        q2 adsSettingManager = q2.b();
        boolean startInitialization = false;
        // Exactly one branch runs under this lock: while flag c is set the listener only joins
        // list b, if neither c nor d is set this caller sets c and will start initialization,
        // otherwise the listener is notified directly.
        synchronized (adsSettingManager.a_4) {
            if (adsSettingManager.c) {
                // Initialization is running: wait for it.
                adsSettingManager.b.add(initListener);
            } else if (!adsSettingManager.d) {
                adsSettingManager.c = true;
                adsSettingManager.b.add(initListener);
                startInitialization = true;
            } else {
                // Already initialized: notify right away.
                adsSettingManager.a();
                AdsHelper.onInitializationComplete(initListener.application.getApplicationContext());
            }
        }
        // Only the caller that set flag c under the first lock reaches this block, so setup runs
        // once even if onCreate logic is re-entered.
        if (startInitialization) {
            synchronized (adsSettingManager.e) {
                try {
                    adsSettingManager.e(this);
                    adsSettingManager.f_4.Y1(new p2(adsSettingManager));
                    adsSettingManager.f_4.Q2(new s50());
                    Objects.requireNonNull(adsSettingManager.g);
                    Objects.requireNonNull(adsSettingManager.g);
                } catch (RemoteException e) {
                    jf0.h("MobileAdsSettingManager initialization failed", e);
                }
                tu.c(this);
                // Two flag pairs choose the thread: the first sends the work to executor ye0.a,
                // the second to ye0.b, and otherwise initialization runs on the calling thread.
                if ((Boolean) dw.a.e() && (Boolean) t.d.c.a(tu.S7)) {
                    jf0.b("Initializing on bg thread");
                    ye0.a.execute(new m2(adsSettingManager, this, initListener));
                } else if ((Boolean) dw.b.e() && (Boolean) t.d.c.a(tu.S7)) {
                    ye0.b.execute(new n2(adsSettingManager, this, initListener));
                } else {
                    jf0.b("Initializing on calling thread");
                    adsSettingManager.d(this);
                }
            }
        }
        // Observe the process lifecycle to show ads when the app comes to the foreground.
        u.s.p.a(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Records the latest started activity as the ad target; starts that happen while an ad is
        // showing are ignored.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

/*
     * Interface definition for a callback to be invoked when an app open ad is complete.
*/

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /* Inner class that loads and shows app open ads. */

    public class AppOpenAdManager {

        private static final String LOG_TAG = "AppOpenAdManager";

        /**
         * Holds at most one loaded ad; null means none has loaded yet or the last one was used by
         * a show.
         */
        public f.e.b.b.a.u.a appOpenAd = null;
        /**
         * Prevents parallel requests; both load callbacks clear it.
         */
        public boolean isLoadingAd = false;
        /**
         * Set just before a show and cleared on dismissal or show failure; it blocks repeat shows
         * and freezes currentActivity.
         */
        public boolean isShowingAd = false;

        // Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.

        public long loadTime = 0L;

        public AppOpenAdManager() {
        }

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        public void loadAd(Context context) {

            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                // Returns without changing state when a request is pending or a fresh ad is
                // cached.
                return;
            }
            // Set before the request is built, so a second call during this one is rejected.
            isLoadingAd = true;
            f.e.b.b.a.f_2.a requestBuilder = new f.e.b.b.a.f_2.a();
            f.e.b.b.a.f_2 request = new f.e.b.b.a.f_2(requestBuilder);
            String adUnitId = context.getResources().getString(R.string.open_ad_id);
            f.e.b.b.a.u.a.a_2 loadCallback = new f.e.b.b.a.u.a.a_2() {
                @Override
                public void b(Object ad) {
                    // On success the ad is stored and loadTime is set to the current epoch
                    // milliseconds, which starts the four-hour window.
                    appOpenAd = (f.e.b.b.a.u.a) ad;
                    isLoadingAd = false;
                    loadTime = (new Date()).getTime();
                    Log.d(LOG_TAG, "onAdLoaded.");
                }

                @Override
                public void a(m_2 loadAdError) {
                    // On failure only the loading flag is cleared, so the next showAdIfAvailable
                    // call finds no ad and retries the load.
                    isLoadingAd = false;
                    Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.b);
                }
            };
            // Argument and thread checks run before any request is sent; the fourth check carries
            // the main-thread message.
            f.e.b.b.e.k_2.l(context, "Context cannot be null.");
            f.e.b.b.e.k_2.l(adUnitId, "adUnitId cannot be null.");
            f.e.b.b.e.k_2.l(request, "AdRequest cannot be null.");
            f.e.b.b.e.k_2.g("#008 Must be called on the main UI thread.");
            tu.c(context);
            // When both flags are on, loading is handed to executor ye0.b and this method returns;
            // loadCallback receives the result on either path.
            if ((Boolean) dw.d.e() && (Boolean) t.d.c.a(tu.T7)) {
                ye0.b.execute(new f.e.b.b.a.u.b(context, adUnitId, request, 1, loadCallback));
                return;
            }
            h2 requestData = request.a;
            s50 adapterCreator = new s50();
            w3 requestConverter = w3.a;
            try {
                x3 adSize = x3.g();
                q clientApi = s.f.b;
                Objects.requireNonNull(clientApi);
                // The loader is built with adSize from x3.g() and a fresh adapterCreator; if the
                // loader is null, no request is made.
                n0 adLoader = (n0) new f.e.b.b.a.z.a.h_2(clientApi, context, adSize, adUnitId, adapterCreator)
                        .d(context, false);
                // Portrait orientation.
                d4 orientation = new d4(1);
                if (adLoader != null) {
                    // The orientation and the load callback are set before the converted request
                    // is submitted last.
                    adLoader.p1(orientation);
                    adLoader.c2(new bp(loadCallback, adUnitId));
                    adLoader.i3(requestConverter.a(context, requestData));
                }
            } catch (RemoteException e) {
                // A RemoteException is only logged.
                jf0.i("#007 Could not call remote method.", e);
            }
        }

        /* Check if ad was loaded before and has not expired (four hours) */

        public final boolean isAdAvailable() {

            // Four hours is 4 × 3,600,000 = 14,400,000 ms. An ad loaded at time T is usable while
            // now − T < 14,400,000, so at exactly four hours it counts as expired, and a null ad
            // is never available.
            return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
        }

        /* Check if ad exists and can be shown.  */

        public final void showAdIfAvailable(Activity mActivity, OnShowAdCompleteListener onShowAdComplete) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                // Returns without calling onShowAdComplete, because the running show will report
                // completion when it ends.
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.

            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                // Completion is reported before loading starts, so the caller continues without
                // waiting; the activity serves as the load context.
                onShowAdComplete.onShowAdComplete();
                loadAd(mActivity);
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");
            // The callback is attached before the show so that dismissal and show failure are both
            // handled.
            appOpenAd.a(
                    new l_2() {
                        @Override
                        public void a() {
                            // Called when fullscreen content is dismissed.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdComplete.onShowAdComplete();
                            // The reload proceeds only because appOpenAd was cleared above;
                            // otherwise isAdAvailable would still be true and loadAd would return
                            // early.
                            loadAd(mActivity);
                        }

                        @Override
                        public void b(f.e.b.b.a.a adError) {
                            // Called when fullscreen content failed to show.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.b);
                            onShowAdComplete.onShowAdComplete();
                            // Same sequence as dismissal, so a failed show still lets the caller
                            // continue and queues a new ad.
                            loadAd(mActivity);
                        }

                        @Override
                        public void c() {
                            // Called when fullscreen content is shown.
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before the show so that activity starts and foreground events during it are
            // ignored.
            isShowingAd = true;
            appOpenAd.b(mActivity);
        }
    }

    /* Show AppOpen Ad if available */

    @d.r.t(h_2.a.ON_START)
    public void onMoveToForeground() {
        // Passes the activity last recorded by onActivityStarted; the listener is given the
        // manager itself.
        appOpenAdManager.showAdIfAvailable(currentActivity, new ForegroundAdCompleteListener(appOpenAdManager));
    }
}
