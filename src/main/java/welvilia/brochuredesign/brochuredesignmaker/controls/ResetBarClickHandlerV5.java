package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

/**
 * Simple click handler to reset the corresponding bar value
 * to 0.
 */

public final class ResetBarClickHandlerV5 implements View.OnClickListener{

    public final BarControl bar;

    public ResetBarClickHandlerV5(BarControl b){
        this.bar = b;
    }

    @Override
    public final void onClick(View v) {
        this.bar.setBarValue( 0 );
    }
}
