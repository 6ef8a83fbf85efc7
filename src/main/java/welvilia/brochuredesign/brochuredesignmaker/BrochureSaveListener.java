/*
 * Saves the current text's style as a new folder under Brochure/textstyles on external storage
 * when a dialog button is clicked. The click handler picks a free folder, snapshots the text into
 * a Bundle, shows a progress dialog and hands a SaveTask to the background runner. The task
 * adjusts the bundle's paths, writes it as JSON into data.qc, and on success posts a thumbnail
 * render to the main thread; on failure it deletes the folder. In both cases it then posts a
 * notifier that shows a toast and dismisses the progress dialog.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import async.AsyncRunner;

import app.text.BrochureText;

import activity.tasks.BrochureUtils;
import activity.tasks.BundleSerializer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

public final class BrochureSaveListener implements DialogInterface.OnClickListener {
    public final BrochureMainActivity activity;
    public final BrochureText          text;

    public BrochureSaveListener(BrochureMainActivity activity, BrochureText text) {
        this.activity = activity;
        this.text     = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // save text
        long       stampSeconds = System.currentTimeMillis() / 1000;
        // Incrementing until no folder of that name exists gives each save its own folder, even
        // when several saves happen within one second.
        while (new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Brochure/textstyles/" + stampSeconds).exists()) {
            stampSeconds++;
        }
        String     newTimeStamp = Long.toString(stampSeconds);
        // The folder name is the current time in whole seconds, e.g. 1700000000123 ms gives
        // "1700000000", moved on to the next free second if that folder already exists.
        final File dir         = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Brochure/textstyles/" + newTimeStamp);
        final File jsonFile    = new File(dir, "data.qc");
        final File fontTempDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Brochure/textstyles/" + newTimeStamp + "/res");
        dir.mkdirs();

        jsonFile.delete();

        // The bundle is taken here on the calling thread and the task serialises this snapshot,
        // while the thumbnail later calls toBundle on the text again.
        final Bundle                     bundle = text.toBundle();
        final ProgressDialog             pending = app.brochure.BrochureUtils.createProgressDialog(activity, activity.getString(R.string.pending_saving));
        final BrochureSaveListener.SaveTask task = new BrochureSaveListener.SaveTask(this, bundle, dir, jsonFile, pending);
        pending.show();
        AsyncRunner.runInBackground(task);
    }

    public final class SaveTask implements AsyncRunner.BackgroundTask {
        public final BrochureSaveListener listener;
        public final Bundle               bundle;
        public final File                 styleDir;
        public final File                 dataFile;
        public final ProgressDialog       dialog;

        /**
         * Runs off the main thread; any exception in the try block leaves success false, which
         * decides both which follow-up is posted and which toast is shown.
         */
        @Override
        public final void execute() {
            final Bundle bundle   = this.bundle;
            final File   dir      = this.styleDir;
            boolean      success  = false;

            try {
                // The bundle's paths are adjusted with this style folder and persist mode before
                // serialising, so the JSON is written after that change.
                BrochureMainActivity.fixBundlePaths(bundle, dir.getAbsolutePath(), BrochureMainActivity.PathMode.persist);
                dir.mkdirs();
                // The no-media marker goes into the shared textstyles folder, not into this
                // style's own folder.
                BrochureUtils.createNoMediaFile(new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Brochure/textstyles"));
                final String      jsonString = BundleSerializer.toJson(bundle).toString();
                // try-with-resources closes the writer even when write throws, and that throw
                // skips the success assignment below.
                try (BufferedWriter buffer = new BufferedWriter(new FileWriter(this.dataFile))) {
                    buffer.write(jsonString);
                }
                success = true;

            } catch (Exception e) {
            }

            // Queued only when the save succeeded.
            if (success) {
                AsyncRunner.runOnMain(new BrochureSaveListener.SaveTask.ThumbnailSaver(this));
            }

            // On failure the style folder is passed to deleteRecursive, so a partly written style
            // is not left for the styles dialog to list.
            if (!success) {
                BrochureMainActivity.deleteRecursive(this.styleDir);
            }

            // Posted for both outcomes; the notifier picks the done or error message from success.
            AsyncRunner.runOnMain(new BrochureSaveListener.SaveTask.SaveResultNotifier(this, success));
        }

        public SaveTask(BrochureSaveListener listener, Bundle bundle, File styleDir, File dataFile, ProgressDialog dialog) {
            this.listener = listener;
            this.bundle   = bundle;
            this.styleDir = styleDir;
            this.dataFile = dataFile;
            this.dialog   = dialog;
        }

        /**
         * Renders a preview of the text with a size taken from 25 dp and writes it as a PNG named
         * thumb in the style folder; any error is printed and the style simply has no thumbnail,
         * which the styles dialog tolerates.
         */
        public final class ThumbnailSaver implements AsyncRunner.InputDialogCallback {
            public final BrochureSaveListener.SaveTask task;

            @Override
            public final void onRun() {
                try {
                    final Bitmap preview = BrochureText.renderPreview(this.task.listener.text.toBundle(), this.task.listener.activity, (int) BrochureUtils.dpToPx(25));
                    try (FileOutputStream out = new FileOutputStream(new File(this.task.styleDir, "thumb"))) {
                        // PNG is lossless, so the quality argument 100 has no effect on the
                        // output.
                        preview.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } catch (Exception e) {
                            e.printStackTrace();
                }
            }

            public ThumbnailSaver(BrochureSaveListener.SaveTask task) {
                this.task = task;
            }
        }

        public final class SaveResultNotifier implements AsyncRunner.InputDialogCallback {
            public final BrochureSaveListener.SaveTask task;
            public final boolean success;

            @Override
            public final void onRun() {
                // When the application context is null, no toast appears and the progress dialog
                // is left as it is.
                if (this.task.listener.activity.getApplicationContext() != null) {
                    Toast.makeText(this.task.listener.activity.getApplicationContext(), this.success ? R.string.info_saving_done : R.string.error_saving, Toast.LENGTH_SHORT).show();
                    Dialog pendingDialog = this.task.dialog;
                    if (pendingDialog != null) {
                        if (pendingDialog.isShowing()) {
                            // Dismissal only happens while the dialog is showing, and any
                            // exception from dismiss is swallowed.
                            try {
                                pendingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }

                }
            }

            public SaveResultNotifier(BrochureSaveListener.SaveTask task, boolean success) {
                this.task = task;
                this.success = success;
            }
        }
    }
}
