/*
 * Reapplies saved arrow endpoints after restoreState posts it: four fraction strings are scaled
 * back to pixels by the content width and height captured when it was posted, then every path is
 * flagged, the view is redrawn and shown again.
 */
package app.paint;

import android.view.View;

import java.util.ArrayList;

public final class ArrowRestoreRunnable implements Runnable {
    public final ArrowView view;
    public final int width;
    public final int height;
    public final ArrayList coordinates;

    public ArrowRestoreRunnable(ArrowView view, int width, int height, ArrayList coordinates) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.coordinates = coordinates;
    }

    @Override
    public final void run() {
        int w = width;
        int h = height;
        ArrowView v = view;
        ArrayList arrowData = coordinates;
        // A list of any other length is ignored and the points keep their current values.
        if (arrowData != null && arrowData.size() == 4) {
            float bareSafeW = w;
            float bareSafeH = h;
            try {
                // Example: a stored "0.5" with a width of 600 gives x = 300.
                float x0 = Float.parseFloat((String) arrowData.get(0)) * bareSafeW;
                float y0 = Float.parseFloat((String) arrowData.get(1)) * bareSafeH;
                v.startPoint.set(x0, y0);
                float x1 = Float.parseFloat((String) arrowData.get(2)) * bareSafeW;
                float y1 = Float.parseFloat((String) arrowData.get(3)) * bareSafeH;
                v.endPoint.set(x1, y1);
            } catch (Exception ignored) {}
        }
        v.pathsDirty = true;
        v.startArrowDirty = true;
        v.endArrowDirty = true;
        v.invalidate();
        v.setVisibility(View.VISIBLE);
    }
}
