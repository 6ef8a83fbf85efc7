/*
 * Stores a picture crop as Bundle entries. The constructor reads them back and toBundle writes
 * them, and both use the same keys.
 */
package crop;

import android.graphics.RectF;
import android.os.Bundle;

/**
 * Crop of a picture: the kept part in percent of the source (0..100), its rotation in degrees,
 * the flips and whether the crop is inverted.
 */
public final class CropInfo {
    public RectF rect = new RectF(0, 0, 100, 100);
    public int rotation = 0;
    public boolean inverted = false;
    public boolean flipHorizontal = false;
    public boolean flipVertical = false;

    public CropInfo(Bundle bundle) {
        // A null bundle keeps every default: the full 0..100 rect, no rotation, no flips, not
        // inverted.
        if (bundle != null) {
            // The rect is stored as four floats in the order left, top, right, bottom. Without the
            // array, the full default rect stays.
            float[] r = bundle.getFloatArray("cropRect");
            if (r != null) {
                rect = new RectF(r[0], r[1], r[2], r[3]);
            }
            // Missing keys read as 0 and false, so a partial bundle falls back to no rotation or
            // flips.
            rotation = bundle.getInt("cropRotation");
            inverted = bundle.getBoolean("cropInverted");
            flipHorizontal = bundle.getBoolean("cropFlipHorizontal");
            flipVertical = bundle.getBoolean("cropFlipVertical");
        }
    }

    public static Bundle toBundle(RectF rect, int rotation, boolean inverted, boolean flipHorizontal, boolean flipVertical) {
        Bundle bundle = new Bundle();
        // A null rect writes no array, which reads back as the full default rect.
        if (rect != null) {
            bundle.putFloatArray("cropRect", new float[]{rect.left, rect.top, rect.right, rect.bottom});
        }
        bundle.putInt("cropRotation", rotation);
        bundle.putBoolean("cropInverted", inverted);
        bundle.putBoolean("cropFlipHorizontal", flipHorizontal);
        bundle.putBoolean("cropFlipVertical", flipVertical);
        return bundle;
    }
}
