/*
 * Draws a horizontal two-color gradient over the area of a PresetItemView. It takes the width and
 * height that view recorded at its last size change, not the drawable's own bounds.
 */
package app.brochure.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import activity.tasks.BrochureUtils;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;

import java.security.SecureRandom;

public final class GradientBackground extends Drawable {
    public final GradientModel.GradientFill gradient;

    public final PresetItemView owner;
    public final Paint paint;

    public GradientBackground(PresetItemView presetItemView) {
        owner = presetItemView;
        SecureRandom random = BrochureUtils.random;

        final int color1 = Color.parseColor("#b5bb7b");
        final int color2 = Color.parseColor("#3a6367");
        gradient = new GradientModel.GradientFill(2, color1, color2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    public void draw(Canvas canvas) {
        // The shader is rebuilt on every draw along the vertical middle, from x 0 to the owner's
        // width, so a resize shows at the next draw. A view 200 by 80 gets a gradient line from
        // (0, 40) to (200, 40).
        paint.setShader(gradient.createShader(0, owner.height * 0.5f, owner.width, owner.height * 0.5f));
        canvas.drawRect(0, 0, owner.width, owner.height, paint);
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reports itself as opaque, and calls to set alpha or a color filter change nothing.
        return PixelFormat.OPAQUE;
    }
}
