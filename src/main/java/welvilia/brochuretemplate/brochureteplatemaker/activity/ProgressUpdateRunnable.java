/*
 * Posts download progress to the task's percent text as a whole percentage.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

public final class ProgressUpdateRunnable implements Runnable {

    public final BrochureTemplatePreviewBeforeEditActivity.DownloadTask task;
    public final int max;
    public final long progress;

    public ProgressUpdateRunnable(BrochureTemplatePreviewBeforeEditActivity.DownloadTask task, int max, long progress) {
        this.task = task;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // A max of zero or less leaves the text unchanged and avoids dividing by zero.
        if (max > 0) {
            // progress is a long, so the multiplication happens before the division. Progress 250
            // of max 1000 shows 25%.
            int currentProgress = (int) (progress * 100 / max);
            task.percentText.setText(currentProgress + "%");
        }
    }
}
