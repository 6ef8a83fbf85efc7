/*
 * Finishes a page switch on the UI thread, half a second after the new page's preset is loaded. It
 * sets the activity's firstLaunch flag, lets taps on page numbers through again, and closes the
 * progress dialog if it is open.
 */
package welvilia.brochuredesign.brochuredesignmaker;

public class DismissProgressRunnable implements Runnable {
    public final SaveProjectRunnable saveProjectRunnable;
    public DismissProgressRunnable(SaveProjectRunnable saveProjectRunnable) {
        this.saveProjectRunnable = saveProjectRunnable;
    }

    @Override
    public void run() {
        saveProjectRunnable.resultCallback.task.activity.firstLaunch = true;
        if (saveProjectRunnable.resultCallback.task.activity.pageNumberAdapter != null) {
            saveProjectRunnable.resultCallback.task.activity.pageNumberAdapter.clickable = true;
        }

        if (saveProjectRunnable.resultCallback.task.activity.progressDialog != null && saveProjectRunnable.resultCallback.task.activity.progressDialog.isShowing())
        {
            saveProjectRunnable.resultCallback.task.activity.progressDialog.dismiss();
        }
    }
}
