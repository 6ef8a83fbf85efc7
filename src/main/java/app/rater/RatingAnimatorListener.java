/*
 * Chains the star hint: when the forward 0-to-5 animator ends, a 5-to-0 reverse animator of 700 ms
 * is built, stored on the dialog so touches and the back key can cancel it, and started.
 */
package app.rater;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class RatingAnimatorListener implements Animator.AnimatorListener {
    public final RateDialog owner;
    public RatingAnimatorListener(RateDialog a) {
        owner = a;
    }
    @Override
    public final void onAnimationEnd(Animator animator) {
        // A new reverse animator is created on each end, replacing the earlier reference.
        owner.reverseAnimator = ValueAnimator.ofInt(5,0);
        owner.reverseAnimator.setDuration(700);
        owner.reverseAnimator.addUpdateListener(new RatingUpdateListener(this));
        owner.reverseAnimator.addListener(new ReverseAnimatorListener(this));
        owner.reverseAnimator.start();
    }
    @Override
    public final void onAnimationRepeat(Animator animator) {}

    @Override
    public final void onAnimationStart(Animator animator) {}

    @Override
    public final void onAnimationCancel(Animator animator) {}
    
}
