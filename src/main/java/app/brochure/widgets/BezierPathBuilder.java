package app.brochure.widgets;

import app.paint.BezierEditor;
import app.paint.BezierShape;
import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

/** The bezier scale slider: 0..45 gives 10..100 percent, 45..95 gives 100..400. */
public final class BezierPathBuilder implements BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener {
    public final BezierToolsView view;
    public final LabeledValueRow row;

    public BezierPathBuilder(BezierToolsView view, LabeledValueRow row) {
        this.view = view;
        this.row = row;
    }

    @Override
    public final void onProgressChanged(BrochureDiscreteSeekBar seekBar, final int value, boolean fromUser) {
        int scale = scaleOf(value);
        row.setValue(scale);
        if (view.listener != null)
            ((BezierEditor) view.listener).transformSelected(scale, view.rotateSlider != null ? view.rotateSlider.getBarValue() : 0);
    }

    /** The scale slider's position as a percent: 10 to 100 in steps of 2 up to 45 (100%), then steps of 6. */
    public static int scaleOf(int value) {
        return value <= 45 ? value * 2 + 10 : value * 6 - 170;
    }

    @Override
    public final void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
    }
}
