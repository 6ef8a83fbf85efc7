/*
 * Runnable that shows the background-change screen's progress dialog, so the show can be posted to
 * run later; progressDialog must be set before run is called.
 */
package app.callbacks;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

public final class BgChangeDialogShowTask implements Runnable {
    public final BrochureBGChangeActivity activity;

    public BgChangeDialogShowTask(BrochureBGChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progressDialog.show();
    }

}
