package app.callbacks;

import async.AsyncRunner;
import app.strings.StringDecryptor;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

/**
 * Callback that, while the activity's {@code progressDialog} exists, limits the
 * {@code progressTicker} to digits and shows {@link #value} followed by a
 * suffix.
 */
public final class ValueInputCallback implements AsyncRunner.InputDialogCallback {

    /** Owner activity. */
    public final BrochureBGChangeActivity activity;

    /** Progress value to render. */
    public final int value;

    /**
     * value is fixed here, so each new number needs a new callback.
     */
    public ValueInputCallback(BrochureBGChangeActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onRun() {
        // Only touch the ticker if the progress dialog still exists.
        if (activity.progressDialog != null) {
            // The character list is reset before every setText, limiting the ticker to decimal
            // digits; the suffix after value lies outside that list.
            activity.progressTicker.setCharacterLists("0123456789");
            activity.progressTicker.setText(value
                    + StringDecryptor.decodeString(7268809797307244597L));
        }
    }
}
