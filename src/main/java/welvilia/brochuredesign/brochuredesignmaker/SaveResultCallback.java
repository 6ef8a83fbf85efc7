/*
 * Reports a background save's outcome on the UI thread. A failed write shows the error toast;
 * then, success or not, the options refresh and SaveProjectRunnable is queued on the working area.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.widget.Toast;

import async.AsyncRunner;

public class SaveResultCallback implements AsyncRunner.InputDialogCallback {

    public final SaveTask task;
    public final boolean success;
    public SaveResultCallback(SaveTask saveTask, boolean success) {
        this.task = saveTask;
        this.success = success;
    }


    @Override
    public void onRun() {
        // Without an application context, nothing is shown or queued, and the save chain stops
        // here.
        if (task.activity.getApplicationContext() == null) {
        } else {
            if (!success) {
                Toast.makeText(task.activity.getApplicationContext(), task.activity.getString(R.string.error_saving), Toast.LENGTH_SHORT).show();
            }
            task.activity.refreshOptions();
            task.activity.workingArea.post(new SaveProjectRunnable(this));
        }
    }
}
