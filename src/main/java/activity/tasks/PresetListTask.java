/*
 * Lists the page files under the app's "assets" directory on a background thread, sorts them, and
 * stores in activity.savePosition the index of the file matching currentPagePath. It then either
 * passes the list to the activity's onPresetsLoaded about a second later, or dismisses the
 * progress dialog and shows a toast. Each step that touches the UI goes through runOnUiThread, and
 * the delay comes from a Handler created there.
 */
package activity.tasks;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import async.AsyncRunner;
import model.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class PresetListTask implements AsyncRunner.BackgroundTask {
    public final BrochureMainActivity activity;

    public PresetListTask(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void execute() {
        File fileDirectory = BrochureStorageUtils.getFileDirectory(this.activity, "assets");
        BrochureMainActivity brochureMainActivity = this.activity;
        AppSettings settings = BrochureMainActivity.appSettings;
        final ArrayList<String> paths = brochureMainActivity.listPageFiles(fileDirectory);
        // A null or empty result ends the task with a dismissed progress dialog and an error
        // toast, and savePosition is left untouched.
        if (paths == null || paths.isEmpty()) {
            this.activity.progressDialog.dismiss();
            this.activity.runOnUiThread(new Runnable() { 
                @Override 
                public void run() {
                    Toast.makeText(PresetListTask.this.activity.appContext, "Something went wrong, try again.", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // Sorting comes before the search so savePosition indexes the same sorted list that
        // onPresetsLoaded receives; natural String order is case-sensitive, so "B" sorts before
        // "a".
        Collections.sort(paths);
        for (int i = 0; i < paths.size(); i++) {
            Log.e("check", " path : " + paths.get(i));
            Log.e("check", " jsonPath : " + this.activity.currentPagePath);
            // With several case-insensitive matches the last wins; with none, savePosition keeps
            // whatever value it had before.
            if (this.activity.currentPagePath.equalsIgnoreCase(paths.get(i))) {
                this.activity.savePosition = i;
            }
        }
        // Without a "from" extra the list is always delivered. With it, the list is delivered only
        // when the undo history has content; otherwise a toast is shown.
        if (!this.activity.getIntent().hasExtra("from")) {
            this.activity.runOnUiThread(new DelayedLoadRunnable(this, paths));
        } else if (BrochureMainActivity.history.hasContent()) {
            this.activity.runOnUiThread(new DelayedSelectRunnable(this, paths));
        } else {
            this.activity.progressDialog.dismiss();
            this.activity.runOnUiThread(new Runnable() { 
                @Override 
                public void run() {
                    Toast.makeText(PresetListTask.this.activity.appContext, "Can't save blank thumbnail", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    // Hands the list to the activity one second after being posted
    public static final class DelayedLoadRunnable implements Runnable {
        public final ArrayList<String> list;
        public final PresetListTask task;

        public DelayedLoadRunnable(PresetListTask task, ArrayList<String> list) {
            this.task = task;
            this.list = list;
        }

        @Override 
        public void run() {
            // new Handler() binds to the calling thread's looper, and this runs via runOnUiThread,
            // so the delayed call lands on the main thread.
            new Handler().postDelayed(new LoadPresetRunnable(this), 1000L);
        }

        public static final class LoadPresetRunnable implements Runnable {
            public final DelayedLoadRunnable delayed;

            public LoadPresetRunnable(DelayedLoadRunnable delayed) {
                this.delayed = delayed;
            }

            @Override 
            public void run() {
                // The list reaches the activity unchanged, in the sorted order savePosition was
                // computed against.
                this.delayed.task.activity.onPresetsLoaded(this.delayed.list);
            }
        }
    }

    // Hands the list to the activity one second after being posted
    public static final class DelayedSelectRunnable implements Runnable {
        public final ArrayList<String> list;
        public final PresetListTask task;

        public DelayedSelectRunnable(PresetListTask task, ArrayList<String> list) {
            this.task = task;
            this.list = list;
        }

        @Override 
        public void run() {
            // Same Handler and delay as DelayedLoadRunnable, and the final call is also
            // onPresetsLoaded, so the two branches above differ only in which check let them
            // through.
            new Handler().postDelayed(new SelectPresetRunnable(this), 1000L);
        }

        public static final class SelectPresetRunnable implements Runnable {
            public final DelayedSelectRunnable delayed;

            public SelectPresetRunnable(DelayedSelectRunnable delayed) {
                this.delayed = delayed;
            }

            @Override 
            public void run() {
                this.delayed.task.activity.onPresetsLoaded(this.delayed.list);
            }
        }
    }
}
