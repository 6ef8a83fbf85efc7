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
        int scale = value <= 45 ? value * 2 + 10 : value * 6 - 170;
        row.setValue(scale);
        if (view.listener != null)
            ((BezierEditor) view.listener).transformSelected(scale, view.rotateSlider != null ? view.rotateSlider.getBarValue() : 0);
    }

    @Override
    public final void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
    }
}
