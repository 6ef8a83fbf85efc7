/*
 * Applies a stroke colour choice to the selected path and resets the stroke opacity slider to
 * match. The change goes through BezierEditor.applyChange, so it is ignored when no path is
 * selected.
 */
package app.brochure.widgets;

import android.graphics.Color;

import app.paint.BezierEditor;
import app.paint.FillStyleListener;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;

/** The bezier panel's stroke colour: the opacity slider follows a solid colour's alpha. */
public final class StrokeColorListener implements ColorControl.OnColorChangeListener {
    public final BezierToolsView view;

    public StrokeColorListener(BezierToolsView view) {
        this.view = view;
    }

    @Override
    public final void onColorChanged(int which, int color, GradientModel.GradientFill gradient) {
        // When which is 1, the slider shows the colour's alpha in percent: 128 / 255 * 100 is
        // about 50.2, truncated to 50. Any other value of which sets it to 100.
        view.strokeOpacitySlider.setBarValue(which == 1 ? (int) (Color.alpha(color) / 255f * 100) : 100);
        if (view.listener != null) {
            BezierEditor editor = (BezierEditor) view.listener;
            editor.applyChange(new FillStyleListener(editor, which, color, gradient));
        }
    }
}
