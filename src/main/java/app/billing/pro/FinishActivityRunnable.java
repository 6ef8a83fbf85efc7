/*
 * Runnable that closes the stored pro screen by calling its finish method when run, so that step
 * can be posted to a thread or handler.
 */
package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

public final class FinishActivityRunnable implements Runnable {
    public final BrochureProActivity activity;

    public FinishActivityRunnable(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
