/*
 * Eyedropper overlay: a touch is clamped into sampleBounds, the pixel under it is read from
 * source.shapeBitmap into pickedColor, and onDraw shows a loupe at the touch plus a preview disc
 * in that color. sampleBounds is in view coordinates, and its top-left corner maps to pixel (0,0)
 * of the bitmap. reset hides the view, calls endRotation on source and drops both source and
 * bounds.
 */
package app.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import shapes.ShapeComponent;

public final class ColorPickerView extends View {
    public Paint paint;
    public ShapeComponent source;
    public int pickedColor = 0;
    public int radius = 0;
    public int ringGap = 0;
    public RectF sampleBounds;
    public int ringOffset;
    public Point touchPoint;

    public ColorPickerView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPoint = new Point();
        // At density 2.0 these give a 60px loupe radius, a 40px preview disc radius and a 20px gap
        // between them.
        radius = dpToPx(30);
        ringGap = dpToPx(20);
        ringOffset = dpToPx(10);
    }

    /**
     * Truncates the scaled value: 3dp at density 1.5 is 4.5, returned as 4.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public int getPickedColor() {
        return pickedColor;
    }

    public void reset() {
        sampleBounds = null;
        setVisibility(GONE);

        if (source != null) {
            source.endRotation();
        }
        source = null;
    }

    public int sampleColorAt(int x, int y) {
        // Returns 0, a fully transparent color, while nothing is set to sample.
        if (source == null || sampleBounds == null) return 0;

        int localX = x - (int) sampleBounds.left;
        int localY = y - (int) sampleBounds.top;

        // Only the upper end needs clamping: onTouchEvent lets a point reach left+width, so with a
        // 200px-wide bitmap localX can be 200, which is read as column 199.
        return ShapeComponent.isValidBitmap(source.shapeBitmap)
                ? source.shapeBitmap.getPixel(Math.min(localX, source.shapeBitmap.getWidth() - 1), Math.min(localY, source.shapeBitmap.getHeight() - 1))
                : 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(100);
        // DIFFERENCE clipping washes everything outside sampleBounds with translucent white and
        // leaves the sampled area itself untouched.
        canvas.clipRect(sampleBounds, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        canvas.restore();

        paint.setDither(true);

        if (source != null) {
            paint.setColor(Color.argb(150, 0, 0, 0));
            canvas.drawPoint(touchPoint.x, touchPoint.y, paint);

            // A 3dp dark ring under a 2dp light one keeps the outline visible over both light and
            // dark pixels.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dpToPx(3));
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, paint);

            paint.setColor(Color.argb(150, 255, 255, 255));
            paint.setStrokeWidth(dpToPx(2));
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, paint);

            // The disc's top edge lies radius+ringOffset+2*ringGap above the touch; if that passes
            // y=0, the disc goes below instead. With 60, 20 and 40px, a touch at y=150 gives -10,
            // so the disc is centred at 150+60+20+40=270.
            if (touchPoint.y - radius - ringOffset - ringGap * 2 < 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(100, 0, 0, 0));
                paint.setStrokeWidth(dpToPx(5));
                canvas.drawCircle(touchPoint.x, touchPoint.y + radius + ringOffset + ringGap, ringGap, paint);

                paint.setColor(Color.argb(150, 255, 255, 255));
                paint.setStrokeWidth(dpToPx(2));
                canvas.drawCircle(touchPoint.x, touchPoint.y + radius + ringOffset + ringGap, ringGap, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(pickedColor);
                canvas.drawCircle(touchPoint.x, touchPoint.y + radius + ringOffset + ringGap, ringGap, paint);
            } else {
                paint.setColor(Color.argb(100, 0, 0, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dpToPx(5));
                canvas.drawCircle(touchPoint.x, touchPoint.y - radius - ringOffset - ringGap, ringGap, paint);

                paint.setColor(Color.argb(150, 255, 255, 255));
                paint.setStrokeWidth(dpToPx(2));
                canvas.drawCircle(touchPoint.x, touchPoint.y - radius - ringOffset - ringGap, ringGap, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(pickedColor);
                canvas.drawCircle(touchPoint.x, touchPoint.y - radius - ringOffset - ringGap, ringGap, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        // Clamping keeps the loupe and the sample on the sampled area; with no bounds, every touch
        // maps to (0,0).
        Point adjustedPoint = (sampleBounds == null)
                ? new Point(0, 0)
                : new Point((int) Math.max(sampleBounds.left, Math.min(sampleBounds.left + sampleBounds.width(), touchX)),
                (int) Math.max(sampleBounds.top, Math.min(sampleBounds.top + sampleBounds.height(), touchY)));

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touchPoint.set(adjustedPoint.x, adjustedPoint.y);
            pickedColor = sampleColorAt(adjustedPoint.x, adjustedPoint.y);

            invalidate();
        }

        // Returning true claims the gesture so that moves keep arriving; on lift, pickedColor
        // keeps the last sample for getPickedColor.
        return true;
    }
}
