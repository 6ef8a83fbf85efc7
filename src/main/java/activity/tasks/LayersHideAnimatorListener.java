/*
 * Finishes hiding the layers panel: when the hide animation ends it makes the layout invisible and
 * empties the holder; the start, cancel and repeat callbacks do nothing.
 */
package activity.tasks;

import android.animation.Animator;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

public final class LayersHideAnimatorListener implements Animator.AnimatorListener {
    public final BrochureMainActivity activity;

    public LayersHideAnimatorListener(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onAnimationStart(Animator animator) {
    }

    @Override 
    public void onAnimationEnd(Animator animator) {
        // INVISIBLE keeps the layout's space in the parent, unlike GONE; the holder is unlocked
        // before its views are removed and then marked not editable.
        this.activity.layersLayout.setVisibility(View.INVISIBLE);
        this.activity.layersHolder.locked = false;
        this.activity.layersHolder.removeAllViews();
        this.activity.layersHolder.editable = false;
    }

    @Override 
    public void onAnimationCancel(Animator animator) {
    }

    @Override 
    public void onAnimationRepeat(Animator animator) {
    }
}
