/*
 * Drives the reverse hint animation: each frame's integer from the 5-to-0 animator is written to
 * the dialog's rating bar, reached through the owning animator listener.
 */
package app.rater;

import android.animation.ValueAnimator;

public final class RatingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RatingAnimatorListener owner;
    public RatingUpdateListener(RatingAnimatorListener a) {
        owner = a;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int process = (int) valueAnimator.getAnimatedValue();
        owner.owner.ratingBar.setRating(process);
    }
}
