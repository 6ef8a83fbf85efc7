/*
 * Click handler that returns the stored BarControl to 0 each time its view is tapped.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

public final class ResetBarValueTapListener implements View.OnClickListener {
    public final BarControl bar;

    public ResetBarValueTapListener(BarControl bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.setBarValue(0);
    }
}
