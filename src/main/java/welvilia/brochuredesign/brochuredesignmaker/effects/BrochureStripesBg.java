/*
 * Draws evenly spaced vertical black bands across the full height of the view, translucent by
 * effectAlpha. onDraw splits the width into numberToRepeat periods and fills the left half of
 * each. The setters store a value and call invalidate to trigger a redraw.
 */
package welvilia.brochuredesign.brochuredesignmaker.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background view with a stripes effect.
 */
public class BrochureStripesBg extends View {
    /**
     * Number of bands across the width; zero or negative values draw as one band.
     */
    public int numberToRepeat = 10;
    public int effectAlpha = 90;

    public BrochureStripesBg(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setNumberToRepeat(int effectAlpha) {
        this.numberToRepeat = effectAlpha;
        invalidate();
    }

    public int getNumberToRepeat() {
        return numberToRepeat;
    }

    public void setEffectAlpha(int effectAlpha) {
        this.effectAlpha = effectAlpha;
        invalidate();
    }

    public int getEffectAlpha() {
        return effectAlpha;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float[] matrixValues = new float[9];
        canvas.getMatrix().getValues(matrixValues);

        float xScale = Math.max(1.0f,matrixValues[Matrix.MSCALE_X]);
        float yScale = Math.max(1.0f,matrixValues[Matrix.MSCALE_Y]);

        int divValue = getWidth();

        // numberToRepeat dark stripes across the width, each half of its period
        float period = divValue / (float) Math.max(1, numberToRepeat);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setAlpha(effectAlpha);
        // Example: width 500 and numberToRepeat 10 give a period of 50, so bands cover 0–25, 50–75
        // and so on up to 450–475. A width of 0 gives a period of 0, and the loop never runs.
        for (float x = 0; x < getWidth(); x += period) {
            canvas.drawRect(x, 0, x + period / 2f, getHeight(), paint);
        }
    }
}
