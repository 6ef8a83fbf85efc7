package quotes.editor.core.shapes;

import android.content.Context;
import android.view.View;

import shapes.ShapeComponent;
import welvilia.brochuredesign.brochuredesignmaker.BrochureZoomWidget;

/**
 * Editor overlay over the page for a shape of type 4 (targetShape); it redraws when the page zoom
 * changes and reset clears its shape.
 */
public final class CropOverlay extends View implements BrochureZoomWidget.ZoomListener {
    public ShapeComponent targetShape;

    public CropOverlay(Context context) {
        super(context);
    }

    public final void reset() {
        targetShape = null;
        invalidate();
    }

    @Override
    public void onZoomChanged(float zoomFactor) {
        invalidate();
    }
}
