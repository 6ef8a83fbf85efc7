/*
 * Connects the bezier panel's fill opacity slider to the selected path. Each change shows the
 * percent on the row and, when a listener is set, turns it into a 0 to 255 fill alpha through
 * BezierEditor.applyChange. That call ignores it when no path is selected.
 */
package app.brochure.widgets;

import app.paint.BezierEditor;
import app.paint.BezierShape;
import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

/** The bezier panel's fill opacity slider, in percent, onto the selected path's fill alpha. */
public final class FillOpacityListener implements BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener {
    public final BezierToolsView view;
    public final LabeledValueRow row;

    public FillOpacityListener(BezierToolsView view, LabeledValueRow row) {
        this.view = view;
        this.row = row;
    }

    @Override
    public final void onProgressChanged(BrochureDiscreteSeekBar seekBar, final int value, boolean fromUser) {
        row.setValue(value);
        if (view.listener != null)
            ((BezierEditor) view.listener).applyChange(new BezierEditor.PathBuilderListener() {
                @Override
                public void apply(BezierShape shape) {
                    // Integer math that multiplies first: 50 gives 12750 / 100 = 127, and 100
                    // gives 255. At 0, the panel is told the path has no fill.
                    shape.fillAlpha = value * 255 / 100;
                }
            });
    }

    @Override
    public final void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
    }
}
