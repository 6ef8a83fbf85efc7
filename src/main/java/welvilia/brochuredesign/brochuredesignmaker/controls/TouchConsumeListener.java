package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true also stops this view's own click handling.
 */
public final class TouchConsumeListener implements View.OnTouchListener {
    // Consumes every touch so it does not reach the views underneath
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
