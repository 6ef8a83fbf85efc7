package app.callbacks;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

/**
 * Runnable that shows the {@code progressDialog} of a
 * {@link BrochureBGChangeActivity}.
 */
public final class ShowDialogRunnable implements Runnable {

    /** The owning activity. */
    public final BrochureBGChangeActivity activity;

    public ShowDialogRunnable(BrochureBGChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // progressDialog must already exist; a null field throws NullPointerException when this
        // runs.
        activity.progressDialog.show();
    }
}
