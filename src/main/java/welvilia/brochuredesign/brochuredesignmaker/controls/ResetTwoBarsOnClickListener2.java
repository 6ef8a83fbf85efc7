/*
 * Click listener that resets two bars, fixed at construction, to zero; the clicked view is not
 * used.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

/**
 * Listener to attach to buttons in order to reset 2 bar values
 */

public final class ResetTwoBarsOnClickListener2 implements View.OnClickListener{

    public final BarControl bar1;
    public final BarControl bar2;

    public ResetTwoBarsOnClickListener2(BarControl bar1,
                                        BarControl bar2) {
        this.bar1 = bar1;
        this.bar2 = bar2;
    }

    @Override
    public final void onClick(View v) {

        // bar1 is reset before bar2, and both end at 0 whatever value they had before.
        this.bar1.setBarValue(0);
        this.bar2.setBarValue(0);
    }
}
