/*
 * Applies a chosen mode, color and optional gradient to a shape's fillAlpha and its style's color,
 * startMarker and strokeWidth fields, then redraws the host editor.
 */
package app.paint;

import android.graphics.Color;

import welvilia.brochuredesign.brochuredesignmaker.GradientModel.GradientFill;
import app.brochure.widgets.ColorControl;

public final class StrokeStyleListener implements BezierEditor.PathBuilderListener {
    public final BezierEditor host;
    public final int mode;
    public final int color;
    public final GradientFill paintSource;

    public StrokeStyleListener(BezierEditor host, int mode, int color, GradientFill paintSource) {
        this.host = host;
        this.mode = mode;
        this.color = color;
        this.paintSource = paintSource;
    }

    @Override
    public final void apply(BezierShape builder) {
        int currentMode = ColorControl.currentMode;
        // Only mode 1 takes alpha from the color; any other mode uses 255, fully opaque.
        builder.fillAlpha = mode == 1 ? Color.alpha(color) : 255;
        builder.style.color = color;
        // A null gradient source leaves startMarker null.
        builder.style.startMarker = paintSource != null ? paintSource.copy() : null;
        builder.style.strokeWidth = mode;
        host.invalidate();
    }
}
