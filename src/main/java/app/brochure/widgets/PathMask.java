/*
 * Connects the bezier rotate slider to the selected path. Each change shows the degrees on the
 * row, then has BezierEditor.transformSelected rotate that path at the scale slider's current
 * value.
 */
package app.brochure.widgets;

import app.paint.BezierEditor;
import app.paint.BezierShape;
import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

/** The bezier rotate slider, in degrees. */
public final class PathMask implements BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener {
    public final BezierToolsView view;
    public final LabeledValueRow row;

    public PathMask(BezierToolsView view, LabeledValueRow row) {
        this.view = view;
        this.row = row;
    }

    @Override
    public final void onProgressChanged(BrochureDiscreteSeekBar seekBar, final int value, boolean fromUser) {
        row.setValue(value);
        if (view.listener != null) {
            // With no scale slider, the scale is 100 percent. transformSelected works from the
            // copy it saved at the first change, so each move replaces the previous angle instead
            // of adding to it.
            int scale = view.scaleSlider == null ? 100 : BezierPathBuilder.scaleOf(view.scaleSlider.getBarValue());
            ((BezierEditor) view.listener).transformSelected(scale, value);
        }
    }

    @Override
    public final void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
    }
}
