/*
 * Runs the splash ad step. Two flags decide it: ProPreferences.removeAdPurchased and
 * BaseApplication.adsDisabled. If remove-ads was not bought, an app-open ad load starts at once.
 * When the countdown ends, openNextScreen is called. For users without remove-ads whose
 * application is an AppApplication, the ad manager is then asked to show its ad, with a listener
 * that calls openNextScreen again when the ad closes.
 */
package app.callbacks;

import android.app.Application;
import android.os.CountDownTimer;
import android.util.Log;

import app.billing.pro.ProPreferences;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureSplashScreenActivity;
import welvilia.brochuretemplate.brochureteplatemaker.utils.AppApplication;

import com.google.nativetemplates.utils.BaseApplication;

/**
 * Prepares the ad unless ads were removed, then after a {@link CountDownTimer} shows it if
 * available and moves on to the next screen.
 */
public final class SplashAdTask implements Runnable {

    public final BrochureSplashScreenActivity splashActivity;
    public final long delaySeconds;

    public SplashAdTask(BrochureSplashScreenActivity act) {
        this.splashActivity = act;
        // Fixed at 5 seconds, so the timer runs 5 * 1000 = 5000 ms and ticks every 1000 ms.
        this.delaySeconds = 5L;
    }

    @Override
    public final void run() {
        if (!ProPreferences.removeAdPurchased) {
            BaseApplication.appOpenAdManager.loadAd(splashActivity);
        }

        // onTick is empty, so only the end of the countdown has an effect.
        new CountDownTimer(delaySeconds * 1000L, 1000L) {
            @Override
            public final void onTick(long millisUntilFinished) {

            }

            @Override
            public final void onFinish() {
                splashActivity.openNextScreen();

                if (!ProPreferences.removeAdPurchased) {
                    Application application = splashActivity.getApplication();

                    // The ad is only tried when the application object is an AppApplication;
                    // otherwise the error below is logged.
                    if (application instanceof AppApplication) {
                        BaseApplication.AdClosedListener adCallback = new BaseApplication.AdClosedListener() {
                            @Override
                            public final void onAdClosed() {

                                splashActivity.openNextScreen();
                            }
                        };

                        // shows the ad only while ads are not disabled
                        if (!BaseApplication.adsDisabled) {
                            // When appOpenAdManager is null, no ad is shown and adCallback is never called.
                            BaseApplication.AppOpenAdManager adManager = BaseApplication.appOpenAdManager;
                            if (adManager != null) {
                                adManager.showAdIfAvailable(splashActivity, adCallback);
                            }
                        }
                        // This early return means the trailing openNextScreen call runs only when
                        // remove-ads was bought or the application is not an AppApplication.
                        return;
                    }
                    Log.e("SplashScreenActivity", "Failed to cast application to BaseApplication.");
                }
                splashActivity.openNextScreen();

            }
        }.start();
    }

}
