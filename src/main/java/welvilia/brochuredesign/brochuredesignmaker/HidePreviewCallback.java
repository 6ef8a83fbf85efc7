package welvilia.brochuredesign.brochuredesignmaker;

import async.AsyncRunner;

/**
 * Hides the working area before the final save copies files and leaves for the preview.
 */
public class HidePreviewCallback implements AsyncRunner.InputDialogCallback {
    public final SaveProjectRunnable saveProjectRunnable;
    public HidePreviewCallback(SaveProjectRunnable saveProjectRunnable) {
        this.saveProjectRunnable = saveProjectRunnable;
    }
    @Override
    public void onRun() {
        // 4 is View.INVISIBLE, so the view is hidden but still takes its layout space.
        saveProjectRunnable
                .resultCallback
                .task
                .activity
                .workingArea
                .setVisibility(4);
    }
}
