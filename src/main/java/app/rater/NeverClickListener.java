/*
 * Sets the never-show flag, which stops launch prompts but not non-launch calls to show(), then
 * closes the dialog.
 */
package app.rater;

import android.view.View;

public final class NeverClickListener implements View.OnClickListener {
    public final RateDialog owner;
    public NeverClickListener(RateDialog a) {
        owner = a;
    }
    @Override
    public final void onClick(View view) {
        owner.prefsEditor.putBoolean("never_show", true).apply();
        owner.closeButton.performClick();
    }
}
