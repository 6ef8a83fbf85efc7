/*
 * Forwards each rotation value a RotatableView reports straight to a BarControl, so the bar takes
 * exactly the rotated amount.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import activity.tasks.RotatableView;
import app.brochure.widgets.BarControl;

public final class BarValueChangeListener implements RotatableView.RotationListener {
    public final BarControl bar;

    public BarValueChangeListener(BarControl bar) {
        this.bar = bar;
    }

    @Override
    public final void onRotated(int prog) {
        bar.setBarValue(prog);
    }

}
