package app.callbacks;

import app.brochure.BrochureBaseHolder;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

/**
 * {@link BrochureBaseHolder} that keeps a reference to a
 * {@link BrochureBGChangeActivity}.
 */
public final class ActivityRefHandler extends BrochureBaseHolder {

    /** The captured activity. */
    public final BrochureBGChangeActivity activity;

    /**
     * Holds a strong reference, so the activity stays reachable while this holder is.
     */
    public ActivityRefHandler(BrochureBGChangeActivity activity) {
        this.activity = activity;
    }
}
