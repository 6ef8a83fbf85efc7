/*
 * Renders the page to a bitmap on the UI thread and writes it as a file named "thumb", with no
 * extension, in the project's folder under the package "assets" storage. The PNG format is kept
 * when the activity's compressFormat is PNG, and any other format is written as JPEG.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.graphics.Bitmap;

import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

import async.AsyncRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailWriter implements AsyncRunner.InputDialogCallback {
    public final SaveTask task;

    public ThumbnailWriter(SaveTask saveTask) {
        this.task = saveTask;
    }


    @Override
    public void onRun() {
        task.activity.pageView.invalidate();
        try {
            Bitmap.CompressFormat format = task.activity.compressFormat == Bitmap.CompressFormat.PNG
                    ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG;
            Bitmap bitmap = task.activity.renderBitmap();
            try (FileOutputStream out = new FileOutputStream(new File(new File(BrochureStorageUtils.storeToPackage(task.activity, "assets") + "/" + task.projectName), "thumb"))) {
                // Quality 100 is the maximum for JPEG, while PNG is lossless and ignores it.
                // try-with-resources closes the stream even if compress fails.
                bitmap.compress(format, 100, out);
            }
        } catch (IOException e) {
            // Only I/O failures, such as a missing file, are caught, and that case is just logged.
            e.printStackTrace();
        }
    }
}
