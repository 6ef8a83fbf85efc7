package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.GradientModel;

/**
 * Shows the gradient being edited in its own kind (linear, radial, sweep). updateListener runs
 * when the slider has changed it.
 */
public class BrochureGradientToolPreview extends View {
    public GradientModel.GradientFill gradient = new GradientModel.GradientFill();
    public boolean needsUpdate = false;
    public Runnable updateListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrochureGradientToolPreview(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        paint.setShader(gradient.createShader(rect.left, rect.centerY(), rect.right, rect.centerY()));
        canvas.drawRect(rect, paint);
    }
}
