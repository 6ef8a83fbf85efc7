/*
 * Runs one second after a page preset reloads and calls saveProjectTask again with the same page
 * list and index, -1 and mode "save".
 */
package welvilia.brochuredesign.brochuredesignmaker;

public class ReloadPageRunnable implements Runnable {
    public final SaveProjectRunnable saveProjectRunnable;
    public ReloadPageRunnable(SaveProjectRunnable saveProjectRunnable2) {
        this.saveProjectRunnable = saveProjectRunnable2;
    }

    @Override
    public void run() {
        SaveTask task = saveProjectRunnable.resultCallback.task;
        task.activity.saveProjectTask(task.pages, task.pageIndex, -1, "save");
    }
}
