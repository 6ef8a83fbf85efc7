/*
 * Wraps a BrochureMainActivity so that its refresh() can be passed wherever a Runnable is taken,
 * such as PermissionGrantedListener.
 */
package activity.tasks;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

public final class ActivityRefreshRunnable implements Runnable {

    public final BrochureMainActivity activity;

    public ActivityRefreshRunnable(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
