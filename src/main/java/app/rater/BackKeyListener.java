/*
 * Closes the rating dialog when back is released, cancelling both star animators first.
 */
package app.rater;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final RateDialog owner;
    public BackKeyListener(RateDialog a) {
        owner = a;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (owner.starAnimator != null) {
                owner.starAnimator.cancel();
            }
            if (owner.reverseAnimator != null) {
                owner.reverseAnimator.cancel();
            }
            owner.closeButton.performClick();
            return true;
        }
        // Every key event is consumed, so the dialog's own back cancel never runs and closing
        // always goes through the close button's reset.
        return true;
    }
}
