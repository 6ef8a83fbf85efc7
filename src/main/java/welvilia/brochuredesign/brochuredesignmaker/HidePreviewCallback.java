package welvilia.brochuredesign.brochuredesignmaker;

import app.common.tasks.TaskRunner;

/**
 * Hides the working area before the final save copies files and leaves for the preview.
 */
public class HidePreviewCallback implements TaskRunner.UiCallback {
    public final SaveProjectRunnable saveProjectRunnable;
    public HidePreviewCallback(SaveProjectRunnable saveProjectRunnable) {
        this.saveProjectRunnable = saveProjectRunnable;
    }
    @Override
    public void onUiThread() {
        // 4 is View.INVISIBLE, so the view is hidden but still takes its layout space.
        saveProjectRunnable
                .resultCallback
                .task
                .activity
                .workingArea
                .setVisibility(4);
    }
}
