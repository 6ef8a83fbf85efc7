package app.paint;

import android.graphics.Color;

import welvilia.brochuredesign.brochuredesignmaker.GradientFill;
import app.brochure.widgets.ColorControl;

/**
 * Sets the fields ArrowView reads for its fill paint: strokeWidth as the mode, color as the flat
 * color and startMarker as the shader source. Mode 1 takes alpha from the color, other modes use
 * 255.
 */
public final class StrokeStyleListener implements DeleteConfirmListener.PathBuilderListener {
    public final DeleteConfirmListener host;
    public final int mode;
    public final int color;
    public final GradientFill paintSource;

    public StrokeStyleListener(DeleteConfirmListener host, int mode, int color, GradientFill paintSource) {
        this.host = host;
        this.mode = mode;
        this.color = color;
        this.paintSource = paintSource;
    }

    @Override
    public final void apply(BezierPathBuilder builder) {
        int currentMode = ColorControl.currentMode;
        builder.strokeAlpha = mode == 1 ? Color.alpha(color) : 255;
        builder.style.color = color;
        builder.style.startMarker = paintSource != null ? paintSource.copy() : null;
        builder.style.strokeWidth = mode;
        host.invalidate();
    }
}
