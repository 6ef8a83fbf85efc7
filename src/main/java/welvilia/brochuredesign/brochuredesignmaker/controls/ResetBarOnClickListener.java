package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

/**
 * Listener to attach to buttons in order to reset a bar value
 */

public final class ResetBarOnClickListener implements View.OnClickListener{

    public final BarControl bar;

    public ResetBarOnClickListener(BarControl bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        this.bar.setBarValue(0);
    }
}
