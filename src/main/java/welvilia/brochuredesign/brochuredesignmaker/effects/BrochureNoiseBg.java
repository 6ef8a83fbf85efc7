/*
 * Paints a translucent, repeating field of random grey grain over the whole view. onDraw reads the
 * canvas matrix scale and builds one tile bitmap at that scale. It fills the tile from a Random
 * seeded with numberToRepeat and repeats it through a BitmapShader whose local matrix divides the
 * scale back out. Each setter stores its value and calls invalidate, so the change shows on the
 * next draw.
 */
package welvilia.brochuredesign.brochuredesignmaker.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Background view with a noise effect.
 */
public class BrochureNoiseBg extends View {
    /**
     * Tile count along the longer side, and also the Random seed, so a given count yields the same
     * grain on every draw; values below 1 tile as 1.
     */
    public int numberToRepeat = 7;
    public int effectAlpha = 50;

    public BrochureNoiseBg(Context context, AttributeSet attributeSet) {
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

    @Override public final void onDraw(Canvas canvas1) {
        float[] matrixValues = new float[9];
        Canvas canvas = canvas1;
        canvas.getMatrix().getValues(matrixValues);

        float xScale = Math.max(1.0f,matrixValues[Matrix.MSCALE_X]);
        float yScale = Math.max(1.0f,matrixValues[Matrix.MSCALE_Y]);

        float divValue = Math.max((float) getWidth(),(float) getHeight());

        // numberToRepeat tiles of grey grain across that side, made at the canvas's own scale so
        // a grain stays one pixel when zoomed
        int tile = Math.max(1, (int) (divValue / Math.max(1, numberToRepeat)));
        // Example: a 700 by 350 view with numberToRepeat 7 gives a 100-unit tile, which at canvas
        // scale 2 becomes a 200 by 200 pixel bitmap.
        Bitmap grain = Bitmap.createBitmap(Math.max(1, (int) (tile * xScale)), Math.max(1, (int) (tile * yScale)), Bitmap.Config.ARGB_8888);
        int[] pixels = new int[grain.getWidth() * grain.getHeight()];
        Random random = new Random(numberToRepeat);
        for (int i = 0; i < pixels.length; i++) {
            int grey = random.nextInt(256);
            pixels[i] = Color.rgb(grey, grey, grey);
        }
        grain.setPixels(pixels, 0, grain.getWidth(), 0, 0, grain.getWidth(), grain.getHeight());
        BitmapShader shader = new BitmapShader(grain, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix scale = new Matrix();
        // Scales were clamped to at least 1, so this never enlarges the tile. In the example the
        // 0.5 local matrix maps the 200-pixel bitmap back onto 100 view units.
        scale.setScale(1 / xScale, 1 / yScale);
        shader.setLocalMatrix(scale);
        Paint paint = new Paint();
        paint.setShader(shader);
        // Paint alpha runs 0 to 255, so the default 50 shows the grain at about a fifth opacity.
        paint.setAlpha(effectAlpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

}
