/*
 * Runs start-up as a fixed chain: update check, billing connection, ad step, next screen. onCreate
 * asks Play for update info and passes SplashUpdateCallback a yes or no; a lookup failure counts
 * as no. Whatever the update screen returns leads to continueWithoutUpdate, which builds the
 * billing client and connects it with SplashBillingCallback. onPurchasesChecked runs SplashAdTask
 * on the UI thread. openNextScreen ends the chain, and nextScreenOpened makes a second call do
 * nothing.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.billing.pro.ProPreferences;
import app.brochure.MediaStorageUtils;
import app.callbacks.SplashAdTask;
import app.callbacks.SplashBillingCallback;
import app.callbacks.SplashUpdateCallback;
import updates.UpdateListener;
import welvilia.brochuredesign.brochuredesignmaker.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.File;
import java.util.List;

/**
 * The launcher: checks for an update, then the purchases, then waits for the app open ad and opens
 * the next screen.
 */
public class BrochureSplashScreenActivity extends AppCompatActivity {
    /**
     * Created only in continueWithoutUpdate; onDestroy ends its connection when it is set.
     */
    public BillingClient billingClient;
    public ProPreferences purchasePrefs;
    public ActivityResultLauncher<Intent> updateLauncher;
    /**
     * Set true by the first openNextScreen call and never reset.
     */
    public boolean nextScreenOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brochure_activity_splash);
        purchasePrefs = new ProPreferences(this);
        // Whatever the update screen answers, start-up goes on.
        updateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                continueWithoutUpdate(BrochureSplashScreenActivity.this);
            }
        });
        final UpdateListener updateListener = new SplashUpdateCallback(this);
        AppUpdateManagerFactory.create(this).getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                // True only when an update is available and the immediate flow is allowed, so an
                // update offered only as flexible counts as none.
                updateListener.onUpdateDecided(info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed lookup is treated as no update, so start-up still moves on.
                updateListener.onUpdateDecided(false);
            }
        });
    }

    public static void continueWithoutUpdate(BrochureSplashScreenActivity activity) {
        // The purchases listener is empty: the splash screen does not react to purchase updates on
        // this client.
        activity.billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            }
        }).build();
        // The connection result goes to SplashBillingCallback.
        activity.billingClient.startConnection(new SplashBillingCallback(activity));
    }

    public static void onPurchasesChecked(BrochureSplashScreenActivity activity) {
        // runOnUiThread runs the ad step at once on the UI thread and posts it from any other
        // thread.
        activity.runOnUiThread(new SplashAdTask(activity));
    }

    /**
     * Old files in the external media folder are offered for restore once; otherwise home. The ad
     * step calls this again when its ad closes: only the first call opens a screen.
     */
    public final void openNextScreen() {
        if (nextScreenOpened) {
            return;
        }
        nextScreenOpened = true;
        // backup_done is read from the shared preferences named after the app_name string and is
        // false until set.
        boolean backupDone = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).getBoolean("backup_done", false);
        File oldData = MediaStorageUtils.getExternalMediaDir(this);
        File[] oldFiles = oldData != null ? oldData.listFiles() : null;
        // The restore screen opens only when no backup is recorded and the media folder exists and
        // holds at least one entry. For example, backup_done false with 3 old files opens
        // OldDataBackupActivity; an empty or missing folder goes home.
        Class<?> next = !backupDone && oldFiles != null && oldFiles.length > 0 ? OldDataBackupActivity.class : BrochureCategoryMainActivity.class;
        startActivity(new Intent(this, next));
        // Finishing removes the splash, so back does not return to it.
        finish();
    }

    @Override
    public void onDestroy() {
        // Null when start-up never got past the update check.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }
}
