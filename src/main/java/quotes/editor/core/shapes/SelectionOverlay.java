/*
 * Joins the points list, in order, with straight segments into a fresh open path on each draw. The
 * view does not watch points, so changes show only after it is redrawn.
 */
package quotes.editor.core.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the selection outline through points in the given colour and stroke width.
 */
public final class SelectionOverlay extends View {
    public final ArrayList<PointF> points = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectionOverlay(Context context, int color, int strokeWidth) {
        super(context);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // STROKE draws only the line through the points, not a filled shape.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than two points make no segment, so nothing is drawn.
        if (points.size() < 2) {
            return;
        }
        // The path is never closed, so the last point is not joined back to the first.
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        canvas.drawPath(path, paint);
    }
}
