/*
 * Hides the editing area while a finished brochure is exported. SaveProjectRunnable hands it to
 * AsyncRunner.runOnMain when the page index is -1, and it reaches the view through the callback
 * and task chain.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;

import async.AsyncRunner;

public class HidePreviewCallback implements AsyncRunner.InputDialogCallback {
    public final SaveProjectRunnable saveProjectRunnable;
    public HidePreviewCallback(SaveProjectRunnable saveProjectRunnable) {
        this.saveProjectRunnable = saveProjectRunnable;
    }
    @Override
    public void onRun() {
        // INVISIBLE hides the view but keeps its layout space.
        saveProjectRunnable
                .resultCallback
                .task
                .activity
                .workingArea
                .setVisibility(View.INVISIBLE);
    }
}
