package app.brochure.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.ColorPickerDialog2;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;

/**
 * Shows a fill of the editor's shape and arrow tools: a solid colour (kind 1) or a gradient
 * (kind 2). A tap picks a new solid colour and tells the listener.
 */
public final class ColorControl extends View {
    /** The kind of a solid colour fill; 2 is a gradient. */
    public static final int fillType = 1;
    public static final int currentMode = fillType;
    public static final int DEFAULT_MODE = fillType;

    public interface OnColorChangeListener {
        void onColorChanged(int which, int color, GradientModel.GradientFill gradient);
    }

    public int type = fillType;
    public int color;
    public GradientModel.GradientFill gradient;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnColorChangeListener listener;

    public ColorControl(Context context) {
        super(context);
    }

    public ColorControl(int type, int color, Context context, GradientModel.GradientFill gradient, boolean clickable) {
        super(context);
        setFill(type, color, gradient);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog2(getContext(), ColorControl.this.color, new ColorPickerDialog2.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int picked) {
                        setFill(fillType, picked, ColorControl.this.gradient);
                        if (listener != null)
                            listener.onColorChanged(fillType, picked, ColorControl.this.gradient);
                    }
                }).show();
            }
        });
        // After the listener, which would make the control clickable again.
        setClickable(clickable);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setFill(int type, int color, GradientModel.GradientFill gradient) {
        this.type = type;
        this.color = color;
        this.gradient = gradient;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        if (type == 2 && gradient != null) {
            paint.setShader(gradient.createShader(rect));
        } else {
            paint.setShader(null);
            paint.setColor(color);
        }
        canvas.drawRect(rect, paint);
    }

    /** Shows the fill without telling the listener. */
    public void setColorState(int type, int color, GradientModel.GradientFill gradient) {
        setFill(type, color, gradient);
    }
}
