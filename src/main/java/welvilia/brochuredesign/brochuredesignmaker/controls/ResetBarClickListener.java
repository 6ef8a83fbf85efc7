/*
 * Sets one BarControl back to zero whenever the attached view is clicked; which view was clicked
 * is not read.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

public final class ResetBarClickListener implements View.OnClickListener {

    public final BarControl bar;

    public ResetBarClickListener(BarControl bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        bar.setBarValue(0);
    }

}
