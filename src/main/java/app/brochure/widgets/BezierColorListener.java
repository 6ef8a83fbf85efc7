/*
 * Reacts to the fill colour picker. It keeps the fill opacity slider in line with the picked
 * colour and passes the new colour or gradient to the editor as a StrokeStyleListener change.
 */
package app.brochure.widgets;

import android.graphics.Color;

import app.paint.BezierEditor;
import app.paint.StrokeStyleListener;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;

public final class BezierColorListener implements ColorControl.OnColorChangeListener {


    public final BezierToolsView view;

    public BezierColorListener(BezierToolsView view) {
        this.view = view;
    }

    @Override
    public final void onColorChanged(int which, int color, GradientModel.GradientFill gradient) {
        int progress = ColorControl.DEFAULT_MODE;
        if (which == 1) {
            // Alpha 0–255 becomes a truncated percent, so alpha 128 gives 50; for any other value
            // of which, the slider is put back to full opacity.
            progress = (int) (Color.alpha(color) / 255f * 100);
            view.fillOpacitySlider.setBarValue(progress);
        } else {
            view.fillOpacitySlider.setBarValue(100);
        }
        if (view.listener != null) {
            BezierEditor editor = (BezierEditor) view.listener;
            editor.applyChange(new StrokeStyleListener(editor, which, color, gradient));
        }
    }
}
