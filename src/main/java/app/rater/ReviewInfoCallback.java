/*
 * Stores the ReviewInfo on the dialog when the review-flow request succeeds; an unsuccessful
 * completion leaves the field unchanged, and FailureListener clears it.
 */
package app.rater;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public final class ReviewInfoCallback implements OnCompleteListener<ReviewInfo> {
    public final RateDialog owner;
    public ReviewInfoCallback(RateDialog a) {
        owner = a;
    }
    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo review = task.getResult();
            owner.reviewInfo = review;
        }
    }
}
