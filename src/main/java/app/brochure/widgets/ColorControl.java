package app.brochure.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.GradientModel;

/**
 * Shows a fill of the editor's shape and arrow tools: a solid colour (kind 1) or a gradient
 * (kind 2).
 */
public final class ColorControl extends View {
    /** The kind of a solid colour fill; 2 is a gradient. */
    public static final int fillType = 1;
    public static final int currentMode = fillType;

    public int type = fillType;
    public int color;
    public GradientModel.GradientFill gradient;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorControl(Context context) {
        super(context);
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
}
