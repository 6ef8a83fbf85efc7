/*
 * Acts on the update check made on the splash screen. When an update is available, InAppUpdate is
 * launched through the activity's updateLauncher with the IMMEDIATE update type under the extra
 * "key". Otherwise the static continueWithoutUpdate carries on with the splash startup.
 */
package app.callbacks;

import android.content.Intent;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureSplashScreenActivity;
import inappupdate.updateimmediate.updateflexible.InAppUpdate;
import updates.UpdateListener;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * Opens {@link InAppUpdate} when an update is available, otherwise continues the startup.
 */
public final class SplashUpdateCallback implements UpdateListener {
    public final BrochureSplashScreenActivity activity;

    public SplashUpdateCallback(BrochureSplashScreenActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onUpdateDecided(boolean isUpdateAvail) {
        if (isUpdateAvail) {
            Intent updataActIntent = new Intent(activity, InAppUpdate.class);
            // AppUpdateType.IMMEDIATE from Play Core requests a blocking full-screen update
            // instead of a FLEXIBLE one.
            updataActIntent.putExtra("key", AppUpdateType.IMMEDIATE);
            activity.updateLauncher.launch(updataActIntent);

        } else {
            BrochureSplashScreenActivity.continueWithoutUpdate(activity);
        }
    }
}
