/*
 * A clickable shape preview: a square on the left, as tall as the view, filled with a light radial
 * gradient, with the current shape drawn inside it in the accent color. Clicking it opens the
 * shape picker through OpenDialogClickListener. onSizeChanged computes the square, the shape's
 * rectangle and the area to its right, and setCurrShape swaps the shape type and redraws.
 */
package app.brochure.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import app.paint.ShapeModel;
import welvilia.brochuredesign.brochuredesignmaker.R;

public final class ShapeSelectorView extends View {
    /**
     * 2 dp in pixels, used as the unit for insetting the square and the shape inside it.
     */
    public final float strokeWidth;
    public final ShapeModel shape;
    public final RectF bounds;
    public final RectF shapeRect;
    public final RectF sideRect;
    public final Paint fillPaint;
    public final Paint accentPaint;
    public ShapeChangeListener changeListener;

    public ShapeSelectorView(Context context) {
        super(context);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        bounds = new RectF();
        shapeRect = new RectF();
        sideRect = new RectF();
        fillPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        final ShapeModel.ShapeType defaultType = ShapeModel.ShapeType.rect;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        new Path();

        paint.setColor(Color.parseColor("#00575757"));
        accentPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        accentPaint.setAlpha(190);
        shape = new ShapeModel(defaultType, true);
        setClickable(true);
        setOnClickListener(new OpenDialogClickListener(this, context));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds != null) {
            canvas.drawRect(bounds, fillPaint);
        }
        if (sideRect != null) {
            float sideWidth = sideRect.width();
        }
        // shapeRect stays all zeros until onSizeChanged has run.
        Path path = shape.buildPath(shapeRect);
        canvas.drawPath(path, accentPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square uses the view's height for both sides and is then inset by the stroke width
        // on every side. A view 100 px tall with a 4 px stroke gets a square from 4 to 96.
        bounds.set(0, 0, this.getHeight(), this.getHeight());
        bounds.inset(strokeWidth, strokeWidth);

        // The radius is the distance from the square's centre to the view's origin, so the
        // gradient reaches the corners and runs from the lighter to the darker gray. A centre at
        // (50, 50) gives a radius of about 70.7.
        fillPaint.setShader(new RadialGradient(
                bounds.centerX(),
                bounds.centerY(),
                (float) Math.sqrt(
                        (bounds.centerX() - 0.0f) * (bounds.centerX() - 0.0f) + (bounds.centerY() - 0.0f) * (bounds.centerY() - 0.0f)),
                        Color.parseColor("#f0f0f0"),
                        Color.parseColor("#d2d2d2"),
                        Shader.TileMode.CLAMP)
        );

        shapeRect.set(bounds);
        // The shape sits inside the square, inset by three stroke widths on the left and right and
        // two on the top and bottom.
        shapeRect.inset(3 * strokeWidth, strokeWidth * 2);
        // sideRect covers the rest of the view to the right of the square, at full height.
        sideRect.set(bounds.right, 0.0f, this.getWidth(), this.getHeight());
        float sideWidth = sideRect.width();
    }

    public void setChangeListener(ShapeChangeListener onBackgroundChangeListener) {
        changeListener = onBackgroundChangeListener;
    }

    /**
     * The type is changed in place. All eight handle anchors are forced on after the type's own
     * anchors are set, then the cached path is reset and the view redrawn.
     */
    public void setCurrShape(ShapeModel.ShapeType  currShape) {
        final ShapeModel shape = this.shape;
        shape.type = currShape;
        shape.updateShape();

        ShapeModel.Anchors flags = shape.anchors;
        flags.top = true;
        flags.right = true;
        flags.bottom = true;
        flags.left = true;
        flags.topLeft = true;
        flags.topRight = true;
        flags.bottomRight = true;
        flags.bottomLeft = true;

        shape.path.reset();
        invalidate();
    }

    public interface ShapeChangeListener {}

}
