/*
 * Paints a checkerboard drawable, then the colour over it, then an optional grey two-pixel border,
 * then, for numbered swatches, the number centred in a contrasting colour. The colour and number
 * setters store the new value and invalidate, so the swatch redraws.
 */
package app.brochure.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * A colour swatch: the colour over a checkerboard (so alpha shows), with an optional border and,
 * when numbered, its number drawn in the middle. A swatch that is not interactive takes no touches.
 */
public class ColorSwatchView extends View {

    public interface ColorNotifyListener {
    }

    public int number;
    public int displayColor;
    public boolean numbered;
    public boolean interactive = true;
    public boolean showBorder;
    public ColorNotifyListener colorNotifyListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Loaded from resources when the view is built, so it exists before the first draw.
     */
    public final Drawable checkeredBackground = getResources().getDrawable(R.drawable.checkered_bg);

    public ColorSwatchView(int number, int color, Context context, AttributeSet attrs, boolean numbered) {
        super(context, attrs);
        this.number = number;
        this.displayColor = color;
        this.numbered = numbered;
    }

    public int getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(int color) {
        displayColor = color;
        invalidate();
    }

    public void setNumberToView(int number) {
        this.number = number;
        invalidate();
    }

    public void setOnColorNotifyChange(ColorNotifyListener listener) {
        colorNotifyListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not interactive, every touch returns false, so the swatch is neither clicked nor
        // pressed and the touch is left to other views.
        return interactive && super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        checkeredBackground.setBounds(0, 0, getWidth(), getHeight());
        checkeredBackground.draw(canvas);
        // One paint serves the fill, the border and the text, so each step sets its own style and
        // colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(displayColor);
        canvas.drawRect(rect, paint);
        if (showBorder) {
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the edge, so about half of its width falls outside the
            // view.
            paint.setStrokeWidth(2);
            paint.setColor(Color.GRAY);
            canvas.drawRect(rect, paint);
        }
        if (numbered) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(getHeight() / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // Black on light colours, white on dark ones.
            paint.setColor(Color.luminance(displayColor) > 0.5f ? Color.BLACK : Color.WHITE);
            // The text is half the height; shifting the baseline by half of ascent plus descent
            // centres the digits vertically.
            canvas.drawText(String.valueOf(number), rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
