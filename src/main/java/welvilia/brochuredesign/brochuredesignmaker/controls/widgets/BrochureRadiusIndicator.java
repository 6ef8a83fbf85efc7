/*
 * Preview view whose circle radius and blur are set from outside; each setter redraws at once.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a dark circle previewing a radius and blur setting.
 */
public class BrochureRadiusIndicator extends View {

    public BrochureRadiusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(Color.argb(230, 0, 0, 0));
        // Every touch is swallowed, so taps on the preview do nothing and do not reach views
        // beneath it.
        setOnTouchListener(new ConsumingTouchListener());

        // blur mask filters need software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until onSizeChanged has set bounds; the circle is always centered in
        // the view.
        if (bounds != null)
            canvas.drawCircle(getWidth() * 0.5F, getHeight() * 0.5F, radius, paint);
    }

    public void setRadius(float Radius) {
        radius = Radius;
        invalidate();
    }

    @Override
    public final void onSizeChanged(int w, int h,
                                 int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        bounds = new Rect(0, 0, w, h);
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Rect bounds = null;
    /**
     * Radius in pixels, 5 until setRadius is called.
     */
    public float radius = 5;

    public void setBlur(int blur) {
        // A blur of 0 removes the filter; any other value is the blur radius in pixels, and NORMAL
        // blurs both inside and outside the edge.
        MaskFilter filter = (blur == 0) ? null : new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        invalidate();
    }
}
