/*
 * Marks a DownloadTask as failed. Its percent text goes back to 0%, the status text reports the
 * failure, and the cancel view found in the activity's root view is made visible. The task's views
 * and activity need to be set before onRun.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.R;
import async.AsyncRunner;

public final class DuplicateDownloadFailListener implements AsyncRunner.InputDialogCallback {

    public final BrochureTemplatePreviewBeforeEditActivity.DownloadTask task;

    @Override
    public final void onRun() {
        task.percentText.setText("0%");
        task.statusText.setText("Downloading fail ");
        task.activity.rootView.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
    }

    public DuplicateDownloadFailListener(BrochureTemplatePreviewBeforeEditActivity.DownloadTask task) {
        this.task = task;
    }
}
