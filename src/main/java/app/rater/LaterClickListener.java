/*
 * Handles the later button: on a launch prompt it sets the later flag that makes show() skip the
 * next launches, then it closes the dialog.
 */
package app.rater;

import android.view.View;

public final class LaterClickListener implements View.OnClickListener {
    public final RateDialog owner;
    public final boolean fromLaunch;
    public LaterClickListener(RateDialog a, boolean b) {
        owner = a;
        fromLaunch = b;
    }
    @Override
    public final void onClick(View view) {
        if (fromLaunch) {
            owner.prefsEditor.putBoolean("later_click", true).apply();
        }
        owner.closeButton.performClick();
    }
}
