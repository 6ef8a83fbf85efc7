/*
 * Listens to an arrow's two heads and ties each head to one row and one bar: the first head drives
 * shapeA and barA, the second drives shapeB and barB. A filled head shows its bar and writes the
 * bar value times ten into the row. A head that is not filled hides its bar and writes 100 into
 * the row.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.paint.ArrowView;

import app.brochure.widgets.BarControl;
import app.brochure.widgets.LabeledValueRow;

/**
 * Class to listen to one of the Arrow type and correctly set/unset the sibling
 * slider w.r.t the arrow state
 */

public final class SliderVisibilityListener implements ArrowView.ArrowListener{

    public final LabeledValueRow shapeA;
    public final BarControl barA;

    public final LabeledValueRow shapeB;
    public final BarControl barB;

    public SliderVisibilityListener(final LabeledValueRow hA,
                                    final BarControl sA,
                                    final LabeledValueRow hB,
                                    final BarControl sB) {
        this.shapeA = hA;
        this.barA = sA;

        this.shapeB = hB;
        this.barB = sB;
    }

    @Override
    public final void onSecondHeadChanged(ArrowView.ArrowHead head) {

        if(head.isFilled()){
            // The row shows ten times the bar value; for example, a bar value of 5 shows 50.
            this.shapeB.setValue( this.barB.getBarValue() * 10 );
            // Make visible
            this.barB.setVisibility( View.VISIBLE );
        }else{
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            this.shapeB.setValue( 100 );
            // Make hidden
            this.barB.setVisibility( View.GONE );
        }
    }

    @Override
    public final void onFirstHeadChanged(ArrowView.ArrowHead head) {

        if(head.isFilled()){
            // The same rule as for the second head, applied to the A pair: a bar value of 3 shows
            // 30, and an unfilled head shows 100.
            this.shapeA.setValue( this.barA.getBarValue() * 10 );
            // Make visible
            this.barA.setVisibility( View.VISIBLE );
        }else{
            this.shapeA.setValue( 100 );
            // Make hidden
            this.barA.setVisibility( View.GONE );
        }
    }
}
