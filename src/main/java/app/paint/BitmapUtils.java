/*
 * Finds the box around a bitmap's visible pixels and copies a rectangle out of a bitmap.
 * trimTransparentBounds scans from each edge, row by row or column by column, and stops at the
 * first line holding a pixel with nonzero alpha; its Rect can be passed straight to cropBitmap.
 */
package app.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BitmapUtils {
    public static Bitmap cropBitmap(Bitmap src, Rect bounds) {
        // The result is the size of bounds, and src is drawn shifted by -left,-top: for bounds
        // (10,20,110,70) it is 100x50 and src pixel (10,20) lands at (0,0).
        Bitmap result = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(src, -bounds.left, -bounds.top, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    // Each side is -1 when the bitmap has no visible pixel.
    public static Rect trimTransparentBounds(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w];
        int top = -1;
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(pixels, 0, w, 0, y, w, 1);
            boolean found = false;
            for (int x = 0; x < w; x++) {
                if (Color.alpha(pixels[x]) != 0) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // Top keeps one row of margin, clamped at 0: a first visible row of 5 gives 4, and
                // row 0 gives 0.
                top = y - 1;
                if (top <= 0) top = 0;
                break;
            }
        }

        pixels = new int[bitmap.getHeight()];
        int left = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            bitmap.getPixels(pixels, 0, 1, x, 0, 1, bitmap.getHeight());
            boolean found = false;

            for (int y = 0; y < pixels.length; y++) {
                if (Color.alpha(pixels[y]) != 0) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // Left gets the same one-column margin: a first visible column of 3 gives 2.
                left = x - 1;
                if (left <= 0) left = 0;
                break;
            }
        }

        pixels = new int[bitmap.getHeight()];
        int right = -1;
        for (int x = bitmap.getWidth() - 1; x >= 0; x--) {
            bitmap.getPixels(pixels, 0, 1, x, 0, 1, bitmap.getHeight());
            boolean found = false;

            for (int yx : pixels) {
                if (Color.alpha(yx) != 0) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // Right is exclusive, so x+1 only just covers the last visible column: x=9 gives
                // 10, capped at the width.
                right = x + 1;
                if (right >= bitmap.getWidth()) right = bitmap.getWidth();
                break;
            }
        }

        pixels = new int[bitmap.getWidth()];
        int bottom = -1;
        for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
            bitmap.getPixels(pixels, 0, pixels.length, 0, y, pixels.length, 1);
            boolean found = false;

            for (int xy : pixels) {
                if (Color.alpha(xy) != 0) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // Bottom is exclusive as well: y+1, capped at the height.
                bottom = y + 1;
                if (bottom >= bitmap.getHeight()) bottom = bitmap.getHeight();
                break;
            }
        }

        return new Rect(left, top, right, bottom);

    }
}
