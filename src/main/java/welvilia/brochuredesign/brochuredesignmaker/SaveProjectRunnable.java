/*
 * Carries out the UI-thread step after a page has been written, choosing what to do by the save
 * task's mode and page index. In "switch" mode it loads the requested page and dismisses the
 * progress dialog half a second later. For any other mode with a real page index, it loads that
 * page and starts another save a second later. With index -1 it exports the brochure: it names the
 * project, saves the link list, copies each assets folder into "Project Save/<name>", renames
 * plain "thumb" files to carry an image extension, and opens the preview screen.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochurePreviewActivity;

import async.AsyncRunner;
import activity.tasks.SaveJsonCallback;
import app.brochure.BrochureUtils;
import com.google.gson.Gson;
import com.google.nativetemplates.utils.AdManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaveProjectRunnable implements Runnable {
    public final SaveResultCallback resultCallback;
    public SaveProjectRunnable(SaveResultCallback saveResultCallback) {
        this.resultCallback = saveResultCallback;
    }

    @Override
    public void run() {
        Log.e("check", "save project done :: ");
        resultCallback.task.activity.pageView.restoreAfterExport();
        // handler, runnable and delay are set by the two page-loading branches and used together
        // at the end of run. The export branch returns before that point.
        Handler handler;
        Runnable runnable;
        long delay;
        // The match ignores case, so "Switch" also takes this branch. Any other mode, "save"
        // included, falls to the else.
        if (resultCallback.task.mode.equalsIgnoreCase("switch")) {
            SaveTask task = resultCallback.task;
            // The element at pageIndex is cast to String and loaded as a preset, so a non-string
            // element would throw ClassCastException here.
            task.activity.loadPreset((String) task.pages.get(task.pageIndex), false);
            // new Handler() binds to the current thread's looper. Because this runs from
            // workingArea.post, the delayed runnable also runs on the UI thread.
            handler = new Handler();
            runnable = new DismissProgressRunnable(this);
            delay = 500L;
        } else {
            SaveTask task = resultCallback.task;
            int pageIndex = task.pageIndex;
            // -1 marks the final export rather than a page. Every path inside this block returns,
            // so the page-loading code after it never runs for -1.
            if (pageIndex == -1) {
                AsyncRunner.runOnMain(new HidePreviewCallback(this));
                // The default name is "Brochure_" plus day, month, two-digit year, hour, minute,
                // second and milliseconds, joined by underscores. Locale.US keeps the digits
                // ASCII, and the milliseconds give two saves within one second different names.
                String projectName = "Brochure_" + new SimpleDateFormat("dd_MM_yy_HH_mm_ss_SSS", Locale.US).format(new Date());
                // When the intent has a "FROM" extra, the project being edited keeps the name from
                // the "NAME" extra, so the export writes into that project's existing folder.
                String name = resultCallback.task.activity.getIntent().hasExtra("FROM") ? resultCallback.task.activity.getIntent().getStringExtra("NAME") : projectName;
                resultCallback.task.activity.projectName = name;
                // The links of the pages saved in this session go with the project.
                AsyncRunner.runInBackground(new SaveJsonCallback(resultCallback.task.activity, new Gson().toJson(BrochureUtils.linkDataList)));
                // remove the old thumbnails of the edited project
                if (resultCallback.task.activity.getIntent().hasExtra("FROM")) {
                    // This first pass runs only for edited projects. Each subfolder of the saved
                    // project loses its thumb.png or thumb.jpg before the assets are copied over
                    // it.
                    File parent = new File(BrochureStorageUtils.getStorageDirectory(resultCallback.task.activity, "Project Save/" + resultCallback.task.activity.projectName).getAbsolutePath());
                    File[] arrayOfFile = parent.listFiles();
                    // listFiles returns null for a missing or unreadable folder, so such a folder
                    // skips the pass.
                    if (arrayOfFile != null && arrayOfFile.length > 0) {
                        File[] arrayOfFile2 = arrayOfFile;
                        for (File file2 : arrayOfFile2) {
                            Log.e("check111111", " rename : " + file2.getName());
                            if (file2.isDirectory() && file2.exists()) {
                                File[] arrayOfFile3 = file2.listFiles();
                                if (arrayOfFile3 != null && arrayOfFile3.length > 0) {
                                    for (int j3 = 0; j3 < arrayOfFile3.length; j3++) {
                                        // The name match ignores case, so THUMB.PNG is deleted
                                        // too. The result of delete is only logged.
                                        if (arrayOfFile3[j3].getName().equalsIgnoreCase("thumb.png") || arrayOfFile3[j3].getName().equalsIgnoreCase("thumb.jpg")) {
                                            Log.e("check111111", " delete  :: " + arrayOfFile3[j3].delete());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                try {
                    // copy the tmp directory in the new name :
                    File[] list = new File(BrochureStorageUtils.getStorageDirectory(resultCallback.task.activity, "assets").getAbsolutePath()).listFiles();
                    if (list != null && list.length > 0) {
                        File[] arrayOfFile2 = list;
                        for (File file2 : arrayOfFile2) {
                            // Each entry of the assets folder is copied as a directory to "Project
                            // Save/<projectName>/<entry>", and same-named files already there are
                            // overwritten. Any IOException jumps to the catch below.
                            org.apache.commons.io.FileUtils.copyDirectory(BrochureStorageUtils.getStorageDirectory(resultCallback.task.activity, "assets/" + file2.getName()), BrochureStorageUtils.getStorageDirectory(resultCallback.task.activity, "Project Save/" + resultCallback.task.activity.projectName + "/" + file2.getName()));
                        }
                    }
                    // give the thumbnails their file extension
                    File parent = new File(BrochureStorageUtils.getStorageDirectory(resultCallback.task.activity, "Project Save/" + resultCallback.task.activity.projectName).getAbsolutePath());
                    File[] arrayOfFile = parent.listFiles();
                    if (arrayOfFile != null && arrayOfFile.length > 0) {
                        File[] arrayOfFile2 = arrayOfFile;
                        for (File file2 : arrayOfFile2) {
                            Log.e("check111111", " rename : " + file2.getName());
                            if (file2.isDirectory() && file2.exists()) {
                                File[] arrayOfFile3 = file2.listFiles();
                                if (arrayOfFile3 != null && arrayOfFile3.length > 0) {
                                    for (int j3 = 0; j3 < arrayOfFile3.length; j3++) {
                                        // In this second pass, a file named exactly "thumb" (in
                                        // any case) gets ".png" or ".jpg" appended. The choice
                                        // comes from the same compressFormat field that
                                        // ThumbnailWriter uses to pick PNG or JPEG, so the
                                        // extension matches the encoding as long as that field is
                                        // unchanged.
                                        if (arrayOfFile3[j3].getName().equalsIgnoreCase("thumb")) {
                                            String ext = resultCallback.task.activity.compressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
                                            File src = arrayOfFile3[j3];
                                            File dest = new File(arrayOfFile3[j3].getAbsolutePath() + ext);
                                            // The media scanner learns of the file only if the
                                            // rename succeeded, and the MIME type follows the
                                            // chosen extension.
                                            if (src.renameTo(dest)) {
                                                MediaScannerConnection.scanFile(resultCallback.task.activity, new String[]{dest.getAbsolutePath()}, new String[]{".png".equals(ext) ? "image/png" : "image/jpeg"}, null);
                                            }
                                        } else if (arrayOfFile3[j3].getName().equalsIgnoreCase("thumb.png") || arrayOfFile3[j3].getName().equalsIgnoreCase("thumb.jpg")) {
                                            Log.e("check111111", " delete  :: " + arrayOfFile3[j3].delete());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The links and the working directories are cleared only after the copy and
                    // the renames.
                    BrochureUtils.linkDataList.clear();
                    resultCallback.task.activity.clearWorkingDirectories();
                    // The preview screen gets the saved project's absolute path under "Path" and
                    // "MainActivity" under "from". The editor then finishes, and an interstitial
                    // ad is shown.
                    Intent intent = new Intent(resultCallback.task.activity, BrochurePreviewActivity.class);
                    intent.putExtra("Path", BrochureStorageUtils.getStorageDirectory(resultCallback.task.activity, "Project Save/" + resultCallback.task.activity.projectName).getAbsolutePath());
                    intent.putExtra("from", "MainActivity");
                    resultCallback.task.activity.startActivity(intent);
                    resultCallback.task.activity.finish();
                    AdManager.showInterstitialAd(resultCallback.task.activity);
                    // saveDialog may be null on this path, so it is dismissed only when present.
                    if (resultCallback.task.activity.saveDialog != null) {
                        resultCallback.task.activity.saveDialog.dismiss();
                        return;
                    }
                    return;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    // A failed copy keeps the editor: the page shows again, the dialog closes and
                    // the user is told.
                    final BrochureMainActivity activity = resultCallback.task.activity;
                    // Showing the working area again goes through runOnMain, as hiding it did. The
                    // dialog and toast calls below run directly in this UI-thread step.
                    AsyncRunner.runOnMain(new AsyncRunner.InputDialogCallback() {
                        @Override
                        public void onRun() {
                            activity.workingArea.setVisibility(View.VISIBLE);
                        }
                    });
                    activity.saveDialog.dismiss();
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_saving), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // For a real page index in any mode but "switch", the page is loaded and
            // ReloadPageRunnable is queued one second later, twice the switch delay.
            resultCallback.task.activity.loadPreset((String) task.pages.get(pageIndex), false);
            handler = new Handler();
            runnable = new ReloadPageRunnable(this);
            delay = 1000L;
        }
        // Only the two page-loading branches reach this line. The delay is in milliseconds: 500
        // for a switch, 1000 otherwise.
        handler.postDelayed(runnable, delay);
    }
}
