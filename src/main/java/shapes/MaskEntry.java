package shapes;

import android.graphics.RectF;

import app.paint.PathBuilder;

/**
 * One erase stroke on a shape's bitmap: its path, the bounds it was drawn in, the stroke width and
 * blur, and whether the path is filled instead of stroked.
 */
public final class MaskEntry {
    public PathBuilder maskPath;
    public RectF bounds;
    public float strokeWidth;
    public int blur;
    public boolean filled;

    public MaskEntry(PathBuilder maskPath, RectF bounds) {
        this.maskPath = maskPath;
        this.bounds = bounds;
    }
}
