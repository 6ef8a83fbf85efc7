/*
 * A horizontal slider view whose track is a gradient over one HSV component of a colour (or its
 * alpha), with a round thumb at a position held as a 0–100 percentage. setColor splits a colour
 * into HSV and alpha, and setHsvComponents keeps the hue, saturation and brightness for drawing
 * and moves the thumb to the component the mode selects. Touches map the finger position to a new
 * percentage, redraw, and report it to the listener as a 0–1 fraction. onSizeChanged sets padding,
 * which serves as both the track's inset at each end and the thumb radius.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class BrochureColorPickerSlider extends View
{
    /**
     * Told only of touch changes, not of setValue or setColor.
     */
    public ValueListener listener = null;
    public float value = 50.0f;
    // 1 = saturation, 2 = brightness, 3 = alpha
    public int mode = 1;
    /**
     * Stays zero until the first size change.
     */
    public int padding = 0;

    /**
     * Raw screen x minus the track-relative x at touch down, so later moves can recover the track
     * position from raw x alone.
     */
    public float dragOffset;
    /**
     * Drawn under the gradient only in alpha mode, so transparency shows.
     */
    public final Drawable checkeredBackground = getResources().getDrawable(R.drawable.checkered_bg);
    public float hue;
    public float saturation;
    public float brightness;

    public BrochureColorPickerSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Truncated to whole pixels, e.g. a density of 2.75 gives 2.
     */
    public final int getOneDpInPixels()
    {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics());
    }

    /**
     * The first argument is an alpha of 0–255, e.g. 128 gives about 50.2 in alpha mode; all three
     * HSV parts are kept because onDraw needs them in every mode.
     */
    public final void setHsvComponents(int color, float[] hsv)
    {
        this.hue = hsv[0];
        this.saturation = hsv[1];
        this.brightness = hsv[2];
        if (this.mode == 1)
        {
            this.setValue(this.saturation * 100.0F);
        } else if (this.mode == 2)
        {
            this.setValue(this.brightness * 100.0F);
        } else if (this.mode == 3)
        {
            this.setValue((float)color / 255.0F * 100.0F);
        }

    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Track width leaves out padding at both ends; the later translate shifts it right by
        // padding.
        RectF rectF = new RectF(0.0f, 0.0f, (float) (getWidth()-padding-padding), (float) getHeight());
        Paint paint = new Paint(1);
        float gradientWidth = rectF.width();
        int color1;
        int color2;
        // The selected component runs from its minimum to its maximum while the others keep their
        // stored values; any other mode gets fully transparent ends.
        if (mode == 1)
        {
            color1 = Color.HSVToColor(new float[] {hue, 0f, brightness});
            color2 = Color.HSVToColor(new float[] {hue, 1f, brightness});
        } else if (mode == 2)
        {
            color1 = Color.HSVToColor(new float[] {hue, saturation, 0f});
            color2 = Color.HSVToColor(new float[] {hue, saturation, 1f});
        } else if (mode == 3)
        {
            color1 = Color.HSVToColor(0, new float[] {hue, saturation, brightness});
            color2 = Color.HSVToColor(255, new float[] {hue, saturation, brightness});
        } else
        {
            color1 = 0;
            color2 = 0;
        }
        Shader gradient = new LinearGradient(0f, 0f, gradientWidth, 0f, color1, color2, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.translate((float)this.padding, 0.0f);
        Paint strokePaint = new Paint(1);
        strokePaint.setColor(Color.GRAY);
        // A grey then a light grey 1dp frame, after which the gradient fills the rect inset by
        // 2dp.
        canvas.drawRect(rectF, strokePaint);
        rectF.inset((float)this.getOneDpInPixels(), (float)this.getOneDpInPixels());
        strokePaint.setColor(Color.LTGRAY);
        canvas.drawRect(rectF, strokePaint);
        rectF.inset((float)this.getOneDpInPixels(), (float)this.getOneDpInPixels());
        if (this.mode == 3)
        {
            this.checkeredBackground.setBounds((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            this.checkeredBackground.draw(canvas);
        }

        canvas.drawRect(rectF, paint);
        // In translated coordinates: a 300x60 view gives padding 20 and a 260 track, so value 50
        // puts the thumb at 130.
        float thumbX = (float)(this.getWidth() - padding - padding) * (this.value / 100.0f);
        Paint thumbPaint = new Paint(1);
        thumbPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(thumbX, rectF.centerY(), (float)padding, thumbPaint);
        thumbPaint.setColor(Color.WHITE);
        // The white disc is 1dp smaller, leaving a dark grey ring.
        canvas.drawCircle(thumbX, rectF.centerY(), (float)(this.padding - this.getOneDpInPixels()), thumbPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // One third of the shorter side, e.g. 20 for 300x60.
        padding = Math.min(w, h) / 3;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getRawX();
        // 0 is a press and 2 a move; other actions change nothing.
        int action = event.getAction() & 255;
        if (action == 0)
        {
            // Press at x 150 in a 300-wide view with padding 20: (150-20)/260*100 = 50.
            value = Math.max(0.0f, Math.min((event.getX() - padding) / (this.getWidth() - padding - padding) * 100.0f, 100.0f));
            if (this.listener != null)
            {
                this.listener.onValueChanged(this.value / 100.0f);
            }

            this.invalidate();
            this.dragOffset = x - (event.getX() - padding);
        } else if (action == 2)
        {
            // The track x is clamped to [0, track width] before scaling, so dragging beyond the
            // view pins the value at 0 or 100.
            value = Math.max(0.0f, Math.min(Math.max(Math.min(x - this.dragOffset, (float)(this.getWidth() - padding - padding)), 0.0f) / (float)(this.getWidth() - padding - padding) * 100.0f, 100.0f));
            if (this.listener != null)
            {
                this.listener.onValueChanged(this.value / 100.0f);
            }

            this.invalidate();
        }

        // Consuming every event keeps move events coming after the press.
        return true;
    }

    public void setColor(int color)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        this.setHsvComponents(Color.alpha(color), hsv);
    }

    public void setColorListener(ValueListener listener)
    {
        this.listener = listener;
    }

    /**
     * Neither clamps the value nor tells the listener.
     */
    public void setValue(float value)
    {
        this.value = value;
        this.invalidate();
    }

    public interface ValueListener
    {
        /**
         * Receives the percentage divided by 100.
         */
        void onValueChanged(float value);
    }
}
