/*
 * Writes a project in the background and hands the follow-up steps to the UI thread. execute
 * records whether the project folder already existed, writes the project file, and queues
 * ThumbnailWriter whether or not the write worked. It then deletes the folder only if the write
 * failed and the folder is new, and finally queues SaveResultCallback with the outcome.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.os.Bundle;

import async.AsyncRunner;

import java.io.File;
import java.util.ArrayList;

public class SaveTask implements AsyncRunner.BackgroundTask {
    public final BrochureMainActivity activity;
    public final Bundle bundle;
    public final String projectName;
    public final File projectDir;
    public final String mode;
    public final ArrayList pages;
    public final int pageIndex;

    public SaveTask(BrochureMainActivity brochureMainActivity, Bundle bundle, String projectName, File projectDir, String mode, ArrayList arrayList, int pageIndex) {
        this.activity = brochureMainActivity;
        this.bundle = bundle;
        this.projectName = projectName;
        this.projectDir = projectDir;
        this.mode = mode;
        this.pages = arrayList;
        this.pageIndex = pageIndex;
    }

    @Override
    public void execute() {
        // save project
        boolean ok = true;
        // This is checked before the write, so a failure removes only a folder that this save
        // created. An existing project keeps its earlier files.
        boolean existed = projectDir.exists();
        try {
            activity.writeProjectFile(bundle, projectName);
        } catch (Exception e) {
            // Any exception counts as failure. It is neither rethrown nor logged, only passed on
            // as the success flag.
            ok = false;
        }

        // make & save a thumbnail
        AsyncRunner.runOnMain(new ThumbnailWriter(this));

        // clean up on failure of a new project
        if (!ok && !existed) {
            BrochureMainActivity.deleteRecursive(projectDir);
        }

        // report the result
        AsyncRunner.runOnMain(new SaveResultCallback(this, ok));
    }
}
