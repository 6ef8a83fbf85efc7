/*
 * Ends the star hint cycle: when the 5-to-0 animation finishes, the forward 0-to-5 animation
 * starts again only while replayEnabled is set.
 */
package app.rater;

import android.animation.Animator;

public final class ReverseAnimatorListener implements Animator.AnimatorListener {
    public final RatingAnimatorListener owner;
    public ReverseAnimatorListener(RatingAnimatorListener a) {
        owner = a;
    }
    @Override
    public final void onAnimationEnd(Animator animator) {
        // Replay the star animation once.
        if (owner.owner.replayEnabled) {
            owner.owner.starAnimator.start();
            // Clearing the flag stops the loop after one replay; ResetClickListener sets it back
            // for the next showing.
            owner.owner.replayEnabled = false;
        }
    }
    @Override
    public final void onAnimationRepeat(Animator animator) {}

    @Override
    public final void onAnimationStart(Animator animator) {}

    @Override
    public final void onAnimationCancel(Animator animator) {}

}
