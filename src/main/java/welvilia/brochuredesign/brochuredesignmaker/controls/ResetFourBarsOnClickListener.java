/*
 * Click listener that sets four bars back to zero in a single click. The bars are fixed at
 * construction, and onClick ignores the clicked view, so one instance can be attached to any
 * number of views.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

/**
 * Listener to attach to buttons in order to reset 4 bar values
 */

public final class ResetFourBarsOnClickListener implements View.OnClickListener{

    public final BarControl bar1;
    public final BarControl bar2;
    public final BarControl bar3;
    public final BarControl bar4;

    public ResetFourBarsOnClickListener(BarControl bar1,
                                        BarControl bar2,
                                        BarControl bar3,
                                        BarControl bar4) {
        this.bar1 = bar1;
        this.bar2 = bar2;
        this.bar3 = bar3;
        this.bar4 = bar4;
    }

    @Override
    public final void onClick(View v) {

        // The bars are reset in order, bar1 to bar4, and each ends at 0 whatever value it had
        // before.
        this.bar1.setBarValue(0);
        this.bar2.setBarValue(0);
        this.bar3.setBarValue(0);
        this.bar4.setBarValue(0);
    }
}
