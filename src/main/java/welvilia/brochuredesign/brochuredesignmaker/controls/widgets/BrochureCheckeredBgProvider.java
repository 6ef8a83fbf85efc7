/*
 * Paints the checkered_bg drawable stretched over a caller-supplied rectangle, giving a backdrop
 * on which transparent pixels can be seen. Nothing is drawn until setBounds receives a non-null
 * Rect, and it is never drawn in the layout editor preview.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * Provided a background that is most suitable for displaying transparent pixels.
 */
public class BrochureCheckeredBgProvider extends View {

    // Drawable used for checkered pattern.
    public final Drawable checkeredDrawable;

    // Assigned bounds from which to stretch the checker pattern.
    public Rect bounds;

    public BrochureCheckeredBgProvider(Context context, AttributeSet attrs) {
        super(context, attrs);

        Paint mPaint = new Paint();
        checkeredDrawable = getResources().getDrawable(R.drawable.checkered_bg);
        mPaint.setColor(Color.parseColor("#b1b1b1"));
    }

    public void setBounds(Rect bounds) {
        if(bounds != null) {
            // The Rect is copied, so later edits to the caller's object don't move the pattern. A
            // null argument is ignored and the previous bounds are kept.
            this.bounds = new Rect(bounds);
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode() && bounds != null) {
            checkeredDrawable.setBounds(bounds);
            checkeredDrawable.draw(canvas);
        }
    }
}
