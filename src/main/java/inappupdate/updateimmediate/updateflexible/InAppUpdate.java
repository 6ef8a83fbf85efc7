/*
 * Asks the Play update manager for the update info, starts the update flow of the requested type
 * for a result, and finishes with that flow's result code. If the info request fails, the flow
 * does not start, or sending its intent throws, it finishes with RESULT_CANCELED.
 */
package inappupdate.updateimmediate.updateflexible;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * Runs the store's update flow of the type given in the extra "key" and hands its result back.
 */
public class InAppUpdate extends AppCompatActivity {
    public static final int UPDATE_REQUEST = 530;

    public AppUpdateManager appUpdateManager;
    public int updateType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "key" extra, the flow is immediate.
        updateType = getIntent().getIntExtra("key", AppUpdateType.IMMEDIATE);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                try {
                    // The call returns false when the flow was not started, and that case is
                    // reported as cancelled.
                    if (!appUpdateManager.startUpdateFlowForResult(info, updateType, InAppUpdate.this, UPDATE_REQUEST)) {
                        finishWith(RESULT_CANCELED);
                    }
                } catch (IntentSender.SendIntentException e) {
                    finishWith(RESULT_CANCELED);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                finishWith(RESULT_CANCELED);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and leave this activity open.
        if (requestCode == UPDATE_REQUEST) {
            finishWith(resultCode);
        }
    }

    /**
     * Sets the result before finish so that it reaches the caller.
     */
    public final void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
