/*
 * Sets the given BarControl back to 0 each time the view it is attached to is clicked.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

public final class ResetBarValueButtonListener implements View.OnClickListener {
    public final BarControl bar;

    public ResetBarValueButtonListener(BarControl barParam) {
        this.bar = barParam;
    }

    @Override
    public final void onClick(View v) {
        bar.setBarValue(0);
    }
}
