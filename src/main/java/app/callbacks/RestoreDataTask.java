/*
 * Restores backed-up data off the main thread, then records the restore and hands control back to
 * the backup screen. Each top-level entry of the external media directory is copied recursively
 * under its own name. If one entry fails, the error is logged and the remaining entries are still
 * copied.
 */
package app.callbacks;

import android.os.AsyncTask;
import android.util.Log;

import app.brochure.MediaStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.OldDataBackupActivity;
import activity.tasks.BrochureUtils;

import java.io.File;
import java.io.IOException;

public final class RestoreDataTask extends AsyncTask<Void, Object, Object> {

    public final OldDataBackupActivity activity;

    public RestoreDataTask(OldDataBackupActivity activity) {
        this.activity = activity;
    }


    /**
     * Copies all files from the external media directory into the app's internal files directory.
     */
    @Override
    public final Object doInBackground(Void... voids) {
        File extDir = MediaStorageUtils.getExternalMediaDir(activity);

        File fileDir = new File(activity.getFilesDir(), "");

        // listFiles is null when the directory does not exist or cannot be read; nothing is copied
        // then, but onPostExecute still marks the backup as done.
        File[] files = extDir.listFiles();
        if (files != null) {
            for (File f : files) {
                Log.e("recover", "2 file name :: " + f.getName());

                try {
                    BrochureUtils.copyRecursively(f, new File(fileDir, f.getName()));
                } catch (IOException e) {
                    Log.e("error", "error while copy directory");
                }
            }
        }
        return null;
    }


    /**
     * Marks the backup as restored in the preferences and completes the backup screen.
     */
    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute((Void) o);
        // backup_done is set even when some or all copies failed, because copy errors are only
        // logged.
        activity.prefs.edit().putBoolean("backup_done", true).apply();
        activity.completeBackup();
    }
}
