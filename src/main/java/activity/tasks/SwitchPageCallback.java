package activity.tasks;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import async.AsyncRunner;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Saves the current page of the project in a background task
 * and then switches to another page.
 */
public final class SwitchPageCallback implements AsyncRunner.BackgroundTask {

    public final BrochureMainActivity activity;
    public final int index;
    public final int targetIndex;
    /**
     * Raw list whose entries are cast to String paths. The entry at index is saved and the entry
     * at targetIndex is loaded.
     */
    public final ArrayList pages;

    public SwitchPageCallback(BrochureMainActivity activity, ArrayList pages, int index, int targetIndex) {
        this.activity = activity;
        this.pages = pages;
        this.index = index;
        this.targetIndex = targetIndex;
    }

    @Override
    public void execute() {

        File file = new File((String) pages.get(index));
        String fileName = file.getName();

        File assetsDir = new File(BrochureStorageUtils.getFileDirectoryPath(activity, "assets") + "/" + fileName);
        boolean existed = assetsDir.exists();

        File dataFile = new File(assetsDir, "data.qc");
        // The old data file is removed first. If saving a new project fails below, its directory goes too.
        dataFile.delete();

        Bundle data = new Bundle();
        activity.saveObjects(data);
        activity.saveBackground(data);
        activity.recordPageLinks(assetsDir.getPath());

        boolean saved = false;
        // Any exception is swallowed and only the flag records the failure.
        try {
            activity.writeProjectFile(data, fileName);
            saved = true;
        } catch (Exception ex) {
            // saved stays false
        }

        // The invalidate is posted to the UI thread because execute runs as a background task.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.pageView.invalidate();
            }
        });

        // create and save thumbnail bitmap for this project
        try (FileOutputStream thumbOut = new FileOutputStream(new File(assetsDir, "thumb"))) {
           // Any format other than PNG is written as JPEG at quality 100. It is written even when
           // saving failed.
           Bitmap.CompressFormat format = activity.compressFormat == Bitmap.CompressFormat.PNG ?
                    Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            activity.renderBitmap().compress(format, 100, thumbOut);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // If the data of a new project failed to save, delete the project directory.
        if (!saved && !existed) {
            // This runs after the thumbnail write, so a failed save of a new project leaves no thumb file behind.
            BrochureMainActivity.deleteRecursive(assetsDir);
        }

        if (activity.getApplicationContext() != null) {
            final boolean success = saved;

            if (!success) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.error_saving), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            activity.contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("check", "save project done :: ");
                    // The page view is reset before the target page is loaded into it.
                    activity.pageView.clearAll();
                    Log.e("check", "change view :: ");
                    String selected = (String) pages.get(targetIndex);
                    activity.loadPreset(selected, false);
                    // Called whether or not the save succeeded, on the UI thread as it touches
                    // the panels' views, once the shared page list has given the page.
                    activity.refreshOptions();

                    // Allow clicks again after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            activity.switchAllowed = true;
                            if (activity.pageNumberAdapter != null) {
                                activity.pageNumberAdapter.clickable = true;
                            }
                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.dismiss();
                            }
                        }
                    }, 500);
                }
            });
        }
    }

}
