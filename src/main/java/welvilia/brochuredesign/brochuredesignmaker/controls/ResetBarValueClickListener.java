/*
 * On every click of its view, resets the held BarControl to value 0, whatever its value was.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

public final class ResetBarValueClickListener implements View.OnClickListener {
    public final BarControl bar;

    public ResetBarValueClickListener(BarControl barParam) {
        this.bar = barParam;
    }

    @Override
    public final void onClick(View v) {
        bar.setBarValue(0);
    }
}
