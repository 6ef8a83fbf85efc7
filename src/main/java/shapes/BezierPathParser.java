package shapes;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * Reads a stored bezier mask outline into a Path. The values are x,y pairs: the first pair is the
 * start point, then every three pairs (first control, second control, end point) make one cubic
 * segment; the outline is closed. A pair is placed at (offsetX + (x - originX) * scaleX,
 * offsetY + (y - originY) * scaleY) unless normalized is set, which keeps the stored coordinates.
 */
public final class BezierPathParser {
    public final Path path;
    public boolean normalized;

    public BezierPathParser(Path path) {
        this.path = path != null ? path : new Path();
    }

    public final void parse(ArrayList<String> values, float offsetX, float offsetY, float originX, float originY, float scaleX, float scaleY) {
        float[] points = new float[values.size() / 2 * 2];
        for (int i = 0; i < points.length; i++) {
            float v = Float.parseFloat(values.get(i));
            if (!normalized) {
                v = i % 2 == 0 ? offsetX + (v - originX) * scaleX : offsetY + (v - originY) * scaleY;
            }
            points[i] = v;
        }
        if (points.length < 2) {
            return;
        }
        path.moveTo(points[0], points[1]);
        // A trailing pair or two that do not make a whole segment are joined with lines.
        int i = 2;
        for (; i + 6 <= points.length; i += 6) {
            path.cubicTo(points[i], points[i + 1], points[i + 2], points[i + 3], points[i + 4], points[i + 5]);
        }
        for (; i + 2 <= points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        path.close();
    }
}
