/*
 * Maps the selected segment index to a Paint.Cap and applies it to the selected path through the
 * bezier editor's applyChange. Nothing happens when the tools view has no listener.
 */
package app.brochure.widgets;

import android.graphics.Paint;

import app.paint.BezierEditor;
import app.paint.BezierShape;
import welvilia.brochuredesign.brochuredesignmaker.controls.BrochureSegmentedSelector;

/** The bezier panel's stroke cap: 0 round, 1 butt, 2 square, as updateFromPoint shows them. */
public final class CancelClickListener implements BrochureSegmentedSelector.SegmentSelectionListener {
    public final BezierToolsView view;

    public CancelClickListener(BezierToolsView view) {
        this.view = view;
    }

    @Override
    public final void onSegmentSelected(final int index) {
        if (view.listener != null)
            ((BezierEditor) view.listener).applyChange(new BezierEditor.PathBuilderListener() {
                @Override
                public void apply(BezierShape shape) {
                    // Any index other than 1 or 2, including an out-of-range one, gives ROUND.
                    shape.style.cap = index == 2 ? Paint.Cap.SQUARE : index == 1 ? Paint.Cap.BUTT : Paint.Cap.ROUND;
                }
            });
    }
}
