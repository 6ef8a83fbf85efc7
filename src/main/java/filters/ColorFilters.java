package filters;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public final class ColorFilters {

    /**
     * Saturation and contrast are percents added to 100 (-100 greys out, 100 doubles), hue is in
     * degrees, and brightness shifts each channel by 2.55 per step. Contrast scales around 127.5,
     * so mid grey stays.
     */
    public static ColorMatrixColorFilter createColorFilter(int brightness, int contrast, int saturation, int hue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1f + saturation / 100f);
        ColorMatrix rotate = new ColorMatrix();
        float cos = (float) Math.cos(Math.toRadians(hue));
        float sin = (float) Math.sin(Math.toRadians(hue));
        float a = cos + (1f - cos) / 3f;
        float b = (1f - cos) / 3f - sin / (float) Math.sqrt(3);
        float c = (1f - cos) / 3f + sin / (float) Math.sqrt(3);
        rotate.set(new float[]{a, b, c, 0, 0, c, a, b, 0, 0, b, c, a, 0, 0, 0, 0, 0, 1, 0});
        matrix.postConcat(rotate);
        float scale = 1f + contrast / 100f;
        float translate = brightness * 2.55f + (1f - scale) * 127.5f;
        matrix.postConcat(new ColorMatrix(new float[]{scale, 0, 0, 0, translate, 0, scale, 0, 0, translate, 0, 0, scale, 0, translate, 0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(matrix);
    }
}
