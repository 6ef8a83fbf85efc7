/*
 * Closes the dialog and restores its first state for the next show(): the replay flag is re-armed,
 * stars cleared with no minimum, and only the rating area left visible.
 */
package app.rater;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
    public final RateDialog owner;
    public ResetClickListener(RateDialog a) {
        owner = a;
    }
    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
        owner.replayEnabled = true;
        owner.ratingBar.setRating(0);
        owner.ratingBar.setMinimumStars(0);
        owner.ratingViewLayout.setVisibility(View.VISIBLE);
        owner.feedbackView.setVisibility(View.GONE);
        owner.closeLayout.setVisibility(View.GONE);
        owner.rateNowLaterLayout.setVisibility(View.GONE);
    }
}
