package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

/**
 * Click handler to reset the value of the given bar
 * to 0
 */
public final class ResetBarClickHandlerT implements View.OnClickListener{

    public final BarControl bar;

    public ResetBarClickHandlerT(BarControl s){
        this.bar = s;
    }

    @Override
    public final void onClick(View v) {
        this.bar.setBarValue( 0 );
    }
}
