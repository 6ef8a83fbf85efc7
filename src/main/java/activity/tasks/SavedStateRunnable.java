/*
 * Restores the activity from a saved Bundle when run, and does nothing when there is none.
 */
package activity.tasks;

import android.os.Bundle;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

public final class SavedStateRunnable implements Runnable {
    public final BrochureMainActivity activity;
    public final Bundle savedState;

    public SavedStateRunnable(BrochureMainActivity activity, Bundle bundle) {
        this.activity = activity;
        this.savedState = bundle;
    }

    @Override
    public void run() {
        // A null bundle skips restoreState entirely, so the runnable can be posted whether or not
        // a state was saved.
        if (this.savedState != null) {
            this.activity.restoreState(this.savedState);
        }
    }
}
