package app.brochure.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.paint.ShapeModel;

/**
 * One cell of the shape picker: draws its shape in the accent colour, in white while pressed.
 */
public final class ShapePickerItemView extends View {
    public Paint accentPaint;
    public Paint whitePaint;
    public RectF bounds;
    public ShapeModel shape;

    public ShapePickerItemView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shape fills the middle 60% of the cell.
        bounds.set(0, 0, getWidth(), getHeight());
        bounds.inset(getWidth() * 0.2f, getHeight() * 0.2f);
        canvas.drawPath(shape.buildPath(bounds), isPressed() ? whitePaint : accentPaint);
    }
}
