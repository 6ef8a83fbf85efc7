/*
 * Draws, in priority order, a drawable, a bitmap or a centred rounded aspect frame, then the label
 * on top. Each drawable or bitmap uses its pressed variant while pressed, if one is set.
 * setPressed is overridden to invalidate, so the pressed look appears at once.
 */
package app.brochure.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Square button of the crop dialog showing an aspectWidth:aspectHeight frame with its label. A
 * drawable or bitmap, when set, is drawn in place of the frame (the pressed one while pressed).
 */
public final class AspectRatioButton extends View {
    public float cornerRadius;
    public Drawable normalDrawable;
    public Drawable pressedDrawable;
    public Bitmap normalBitmap;
    public Bitmap pressedBitmap;
    public Paint fillPaint;
    public Paint strokePaint;
    public int aspectWidth;
    public int aspectHeight;
    public String label;
    /**
     * Alignment and colour are set once in the constructor; the text size follows the height at
     * each draw.
     */
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AspectRatioButton(Context context) {
        super(context);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xFF212121);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // A pressed state without a pressed drawable falls back to the normal one rather than
        // drawing nothing.
        Drawable drawable = isPressed() && pressedDrawable != null ? pressedDrawable : normalDrawable;
        Bitmap bitmap = isPressed() && pressedBitmap != null ? pressedBitmap : normalBitmap;
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        } else if (bitmap != null) {
            // A null source rect draws the whole bitmap stretched to the button, ignoring its
            // proportions.
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, w, h), null);
        } else if (aspectWidth > 0 && aspectHeight > 0 && fillPaint != null) {
            // The frame fits 80% of the button: 16:9 in a 100px button is 80x45.
            float scale = Math.min(w * 0.8f / aspectWidth, h * 0.8f / aspectHeight);
            RectF frame = new RectF(0, 0, aspectWidth * scale, aspectHeight * scale);
            frame.offset((w - frame.width()) / 2, (h - frame.height()) / 2);
            // The alpha is set on the fill paint at every draw: 90 of 255 at rest, opaque while
            // pressed.
            fillPaint.setAlpha(isPressed() ? 255 : 90);
            canvas.drawRoundRect(frame, cornerRadius, cornerRadius, fillPaint);
            if (strokePaint != null) {
                canvas.drawRoundRect(frame, cornerRadius, cornerRadius, strokePaint);
            }
        }
        if (label != null) {
            // The text is a quarter of the height.
            labelPaint.setTextSize(h / 4f);
            // Subtracting half of ascent plus descent centres the text vertically: with ascent -20
            // and descent 5, the baseline sits 7.5px below the middle.
            canvas.drawText(label, w / 2f, h / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint);
        }
    }
}
