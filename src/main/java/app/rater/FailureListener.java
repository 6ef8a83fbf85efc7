/*
 * Clears the cached review info when the review-info request fails, so the rate button skips the
 * review flow.
 */
package app.rater;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureListener implements OnFailureListener {
    public final RateDialog owner;
    public FailureListener(RateDialog a) {
        owner = a;
    }
    @Override
    public final void onFailure(Exception exception) {
        owner.reviewInfo = null;
    }
}
