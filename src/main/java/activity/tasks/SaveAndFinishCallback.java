package activity.tasks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import async.AsyncRunner;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureAddPagesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the current page of the project in a background task
 * and then opens the page overview.
 */
public final class SaveAndFinishCallback implements AsyncRunner.BackgroundTask {

    public final BrochureMainActivity activity;
    public final String filePath;

    public SaveAndFinishCallback(BrochureMainActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void execute() {

        File file = new File(filePath);
        String fileName = file.getName();

        // The project directory is assets/<last path segment>. For example, ".../page3" maps to
        // assets/page3.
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

        try (FileOutputStream out = new FileOutputStream(new File(assetsDir, "thumb"))) {
           // Any format other than PNG is written as JPEG at quality 100. The thumbnail is written
           // even when saving failed.
           Bitmap.CompressFormat format = activity.compressFormat == Bitmap.CompressFormat.PNG ?
                    Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            activity.renderBitmap().compress(format, 100, out);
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

            // Called whether or not the save succeeded.
            activity.refreshOptions();

            // Navigation is posted to contentLayout so it runs on the UI thread. FROM is forwarded
            // only when present.
            activity.contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("check", "current page save done :: ");

                    Intent  intent = new Intent(activity.appContext, BrochureAddPagesActivity.class);
                    intent.putExtra("selected_position", activity.currentPageIndex);
                    if (activity.getIntent().hasExtra("FROM")) {
                        intent.putExtra("FROM", activity.getIntent().getStringExtra("FROM"));
                    }
                    activity.startActivity(intent);
                }
            });
        }
    }

}
