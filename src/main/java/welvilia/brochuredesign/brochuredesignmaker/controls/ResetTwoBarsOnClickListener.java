/*
 * On a click of the attached view, resets both given BarControls to zero, first before second,
 * without reading which view was clicked.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

public final class ResetTwoBarsOnClickListener implements View.OnClickListener {

    public final BarControl first;
    public final BarControl second;

    public ResetTwoBarsOnClickListener(BarControl first, BarControl second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        first.setBarValue(0);
        second.setBarValue(0);
    }

}
