/*
 * Runs in the background to copy template files between app storage folders, then returns to the
 * UI thread to pick the next screen. Only the entry names are read from sourcePath. For each
 * entry, BrochureUtils.copyRecursively gets a path under "assets1/<assetFolder>/" as its first
 * argument and the same name under "assets/" as its second. The progress dialog is dismissed on
 * both the failure path and the success path. After the copy, the JSON path from the preview
 * activity decides what follows: a non-null path opens the editor, low free storage shows a
 * warning, and otherwise a DownloadTask starts for jsonPath.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import activity.tasks.BrochureUtils;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import async.AsyncRunner;

import java.io.File;
import java.io.IOException;


public final class AssetCopyCallback implements AsyncRunner.BackgroundTask {

    public final BrochureTemplatePreviewBeforeEditActivity activity;
    public final String sourcePath;
    public final String assetFolder;
    public final ProgressDialog progressDialog;
    public final String jsonPath;

    @Override
    public final void execute() {
        BrochureTemplatePreviewBeforeEditActivity host = activity.hostActivity;
        File sourceDirectory = new File(sourcePath);
        String folderPath = assetFolder;
        try {
            // listFiles returns null when sourcePath is not a readable directory. In that case
            // nothing is copied and the flow continues as if the copy had succeeded.
            File[] listFiles = sourceDirectory.listFiles();
            if (listFiles != null) {
                for (File f : listFiles) {
                    // Both paths are rebuilt through getFileDirectory under host. For assetFolder
                    // "x" and an entry named "a.png", the pair is assets1/x/a.png and
                    // assets/a.png.
                    BrochureUtils.copyRecursively(BrochureStorageUtils.getFileDirectory(host, "assets1/" + folderPath + "/" + f.getName()), BrochureStorageUtils.getFileDirectory(host, "assets/" + f.getName()));
                }
            }
        } catch (IOException e) {
            // A copy failure dismisses the dialog on the UI thread, reports it and ends the task.
            Log.e("AssetCopyCallback", "asset copy failed", e);
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    progressDialog.dismiss();
                    Toast.makeText(activity.hostActivity, "Could not copy template files", Toast.LENGTH_SHORT).show();
                }
            });
            // Returning here skips the JSON lookup and the editor or download step.
            return;
        }

        // The lookup runs on the background thread before posting, so the UI runnable only reads
        // the result.
        String jsonName = BrochureTemplatePreviewBeforeEditActivity.getJsonPath(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                progressDialog.dismiss();
                if (jsonName != null) {
                    // Template is already available locally: open it in the editor
                    Intent intent = new Intent(activity.hostActivity, BrochureMainActivity.class);
                    intent.putExtra("json_path", jsonName);
                    activity.startActivity(intent);
                    com.google.nativetemplates.utils.AdManager.showInterstitialAd(activity);
                } else if (app.brochure.BrochureUtils.availableStorageMb(activity.hostActivity) < 50) {
                    Log.e("memory", " 1 availabel memory :: " + app.brochure.BrochureUtils.availableStorageMb(activity.hostActivity));
                    Toast.makeText(activity.hostActivity, "Not enough space in device", Toast.LENGTH_SHORT).show();
                } else {
                    // The task is stored on the activity before execute is called, so the activity
                    // holds the running download.
                    activity.downloadTask = activity.new DownloadTask(jsonPath);
                    activity.downloadTask.execute();
                }
            }
        });
    }

    public AssetCopyCallback(BrochureTemplatePreviewBeforeEditActivity activity, String sourcePath, String assetFolder, ProgressDialog progressDialog, String jsonPath) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.assetFolder = assetFolder;
        this.progressDialog = progressDialog;
        this.jsonPath = jsonPath;
    }
}
