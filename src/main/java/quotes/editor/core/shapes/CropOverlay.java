package quotes.editor.core.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import shapes.ShapeComponent;
import welvilia.brochuredesign.brochuredesignmaker.BrochureZoomWidget;

/**
 * Editor overlay over the page for the mask path of targetShape: a finger drag draws the path
 * (closed on lift), in the page's coordinates. It redraws when the page zoom changes and reset
 * ends the shape's edit and clears the shape and path.
 */
public final class CropOverlay extends View implements BrochureZoomWidget.ZoomListener {
    public ShapeComponent targetShape;
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlay(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.parseColor("#2196F3"));
    }

    public final void reset() {
        if (targetShape != null)
            targetShape.endRotation();
        targetShape = null;
        path.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.reset();
            path.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            path.lineTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            path.close();
        }
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void onZoomChanged(float zoomFactor) {
        invalidate();
    }
}
