/*
 * Draws a rectangle in the aspectX:aspectY ratio, scaled as large as fits the view and centred,
 * filled amber with a 2dp pink border. Each setter stores one side of the ratio and invalidates,
 * so onDraw rebuilds previewRect from the current measured size on every pass.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class BrochureAspectRatioPreview extends View {

    public int aspectX = 1;
    public int aspectY = 1;

    // Internal render vars
    public RectF previewRect;

    public BrochureAspectRatioPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
        invalidate();
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The smaller per-axis factor keeps both sides inside the view. For example, a 400x200
        // view with ratio 16:9 gives min(25, 22.2) = 22.2, so the rectangle is about 355x200.
        float scale = Math.min((float) getMeasuredWidth() / aspectX, (float) getMeasuredHeight() / aspectY);

        previewRect = new RectF(0, 0, aspectX * scale, aspectY * scale);
        Rect mBounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Shifts the rectangle so its centre matches the view's centre, leaving equal margins on
        // the axis that has spare room.
        previewRect.offset(mBounds.centerX() - previewRect.centerX(), mBounds.centerY() - previewRect.centerY());

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ffc107"));
        canvas.drawRect(previewRect, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#e91e63"));
        // A stroke is drawn centred on the rectangle edge, so shrinking by half the 2dp stroke
        // width keeps the whole border inside the filled area.
        previewRect.inset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics()) / 2,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics()) / 2);
        canvas.drawRect(previewRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }
}
