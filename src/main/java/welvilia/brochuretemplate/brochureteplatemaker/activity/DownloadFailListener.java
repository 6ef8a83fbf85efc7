/*
 * Shows a failed download on the DownloadTask's views. The percentage resets to 0%, the status
 * shows a failure message, and the cancel view in the activity's root view becomes visible. The
 * task's text views and activity must be set before onRun.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.R;
import async.AsyncRunner;

public final class DownloadFailListener implements AsyncRunner.InputDialogCallback {

    public final BrochureTemplatePreviewBeforeEditActivity.DownloadTask task;

    @Override
    public final void onRun() {
        task.percentText.setText("0%");
        task.statusText.setText("Downloading fail ");
        task.activity.rootView.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
    }

    public DownloadFailListener(BrochureTemplatePreviewBeforeEditActivity.DownloadTask task) {
        this.task = task;
    }
}
