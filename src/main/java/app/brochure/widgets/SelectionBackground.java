/*
 * Paints a rounded panel across a BrochureTextSelector. It spans the width between the left and
 * right padding and runs down to the bottom padding. Alpha and the colour filter are handed to its
 * single paint.
 */
package app.brochure.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureTextSelector;

/**
 * Background of a BrochureTextSelector: a light rounded panel behind the text, inside the room
 * kept for the handles.
 */
public final class SelectionBackground extends Drawable {
    public final BrochureTextSelector owner;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectionBackground(BrochureTextSelector owner) {
        this.owner = owner;
        paint.setColor(Color.parseColor("#F0F0F0"));
    }

    @Override
    public void draw(Canvas canvas) {
        // The corner radius is 6 dp, converted by the owner. The rect ignores top padding, so the
        // panel starts at the view's top edge.
        float radius = owner.dpToPx(6);
        canvas.drawRoundRect(new RectF(owner.getPaddingLeft(), 0, owner.getWidth() - owner.getPaddingRight(),
                owner.getHeight() - owner.getPaddingBottom()), radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave pixels uncovered and setAlpha
        // can make the panel see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
