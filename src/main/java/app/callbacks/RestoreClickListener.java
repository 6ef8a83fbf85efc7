/*
 * Starts restoring old data on click. The restore and skip texts stop taking clicks, so the
 * restore cannot be started twice or skipped while it runs. The restore text shows progress and a
 * RestoreDataTask runs the copy.
 */
package app.callbacks;

import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.OldDataBackupActivity;

public final class RestoreClickListener implements View.OnClickListener {

    public final OldDataBackupActivity activity;

    public RestoreClickListener(OldDataBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        activity.restoreText.setClickable(false);
        activity.skipText.setClickable(false);

        activity.restoreText.setText("Restoring data...");
        RestoreDataTask restoreDataTask = new RestoreDataTask(activity);
        restoreDataTask.execute(new Void[0]);
    }
}
