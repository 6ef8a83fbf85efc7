/*
 * Connects the bezier panel's stroke width slider to the selected path. Each change shows the
 * value on the row and, when a listener is set, goes through BezierEditor.applyChange. That call
 * ignores it when no path is selected, and otherwise rebuilds and redraws the path.
 */
package app.brochure.widgets;

import app.paint.BezierEditor;
import app.paint.BezierShape;
import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

/** The bezier panel's stroke width slider, in pixels, onto the selected path's stroke. */
public final class EraseImageView implements BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener {
    public final BezierToolsView view;
    public final LabeledValueRow row;

    public EraseImageView(BezierToolsView view, LabeledValueRow row) {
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
                    // This is the stroke width in pixels. At 0, drawShapes skips the stroke of any
                    // path not attached to an image.
                    shape.style.joinSize = value;
                }
            });
    }

    @Override
    public final void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
    }
}
