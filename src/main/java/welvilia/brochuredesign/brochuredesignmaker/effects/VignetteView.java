/*
 * Paints one radial gradient over the whole view: clear out to half the radius, then fading to the
 * vignette colour at the set alpha in the corners. Each setter stores its value and invalidates,
 * so the next draw builds a new shader.
 */
package welvilia.brochuredesign.brochuredesignmaker.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

/**
 * Page effect that darkens the edges: clear in the middle, the vignette colour at the given
 * alpha in the corners.
 */
public class VignetteView extends View {
    public int vignetteColor = Color.BLACK;
    public int vignetteAlpha = 170;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VignetteView(Context context) {
        super(context);
    }

    public int getVignetteColor() {
        return vignetteColor;
    }

    public void setVignetteColor(int vignetteColor) {
        this.vignetteColor = vignetteColor;
        invalidate();
    }

    public int getVignetteColorAlpha() {
        return vignetteAlpha;
    }

    public void setVignetteAlpha(int vignetteAlpha) {
        this.vignetteAlpha = vignetteAlpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius reaches from the centre to a corner, e.g. a 300x400 view gives hypot(150,
        // 200) = 250; the max keeps it positive for a zero-sized view.
        float radius = Math.max(1f, (float) Math.hypot(cx, cy));
        // Keeps the colour's RGB and puts vignetteAlpha in its alpha byte, e.g. black with 170
        // gives 0xAA000000.
        int edge = (vignetteColor & 0x00FFFFFF) | (vignetteAlpha << 24);
        paint.setShader(new RadialGradient(cx, cy, radius, new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edge}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
