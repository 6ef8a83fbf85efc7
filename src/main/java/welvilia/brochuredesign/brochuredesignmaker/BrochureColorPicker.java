/*
 * Keeps one colour as an HSV triple plus a separate alpha, shared by the bar's own touches and the
 * dialog's setters. Each mutator writes that state and then calls changed(), which repaints the
 * bar and calls the listener, so getColor gives the last value set. onDraw paints a hue spectrum
 * at the current saturation and value, with a white marker at the hue.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The hue bar of ColorPickerDialog2. It keeps the colour as HSV plus alpha: a touch picks the hue,
 * the dialog's sliders set saturation, value and alpha, and every change is reported.
 */
public class BrochureColorPicker extends View {

    public interface OnColorChangedListener {
        void onColorChanged();
    }

    /**
     * Hue runs 0..360 and saturation and value 0..1, starting at pure red. getColorHSV hands out
     * this array itself, so writes through it skip changed().
     */
    public final float[] colorHSV = new float[]{0f, 1f, 1f};
    public int alphaVal = 255;
    public OnColorChangedListener colorChangedListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrochureColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        colorChangedListener = listener;
    }

    /**
     * For example, HSV 120, 1, 1 with alpha 128 gives 0x8000FF00.
     */
    public int getColor() {
        return Color.HSVToColor(alphaVal, colorHSV);
    }

    public float[] getColorHSV() {
        return colorHSV;
    }

    public int getAlphaVal() {
        return alphaVal;
    }

    /**
     * Alpha comes in separately, because colorToHSV reads only the RGB part of color.
     */
    public void setColorAndAlpha(int color, int alpha) {
        Color.colorToHSV(color, colorHSV);
        alphaVal = alpha;
        changed();
    }

    public void setAlphaVal(int alpha) {
        alphaVal = alpha;
        changed();
    }

    /** From the saturation slider, 0..1. */
    public void setSaturation(float saturation) {
        colorHSV[1] = saturation;
        changed();
    }

    /** From the value slider, 0..1. */
    public void setValue(float value) {
        colorHSV[2] = value;
        changed();
    }

    public final void changed() {
        invalidate();
        if (colorChangedListener != null) {
            colorChangedListener.onColorChanged();
        }
    }

    /**
     * For example, a touch at x 150 on a 300-pixel bar sets hue 180, and x past either end clamps
     * to 0 or 360; every event returns true, so the bar keeps the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch x along the bar is the hue, 0..360.
        colorHSV[0] = Math.max(0f, Math.min(event.getX() / getWidth(), 1f)) * 360f;
        changed();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Seven stops at 0, 60 … 360 degrees, so the bar ends back at red; they use the current
        // saturation and value, so the spectrum dims as those sliders move.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, colorHSV[1], colorHSV[2]});
        }
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setShader(null);
        // The marker is centred on the hue's x and is a third of the bar height wide. Style goes
        // back to FILL afterwards so the next onDraw's gradient fill is not stroked.
        float x = colorHSV[0] / 360f * getWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getHeight() / 12f);
        paint.setColor(Color.WHITE);
        canvas.drawRect(x - getHeight() / 6f, 0, x + getHeight() / 6f, getHeight(), paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
