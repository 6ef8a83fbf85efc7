/*
 * Paints the page background described by usedImage across the whole view: type 2 fills it with a
 * gradient shader, type 4 draws a bitmap, and any other type fills it with the solid colour. The
 * bitmap is loaded lazily by getCurrentBitmap, sampled down toward the view's larger side (times
 * zoomLevel when zoomed), transformed by crop, rotation and flips, and cached until setUsedImage
 * drops it. The four effect values reach the drawing only through the paint's colour filter, which
 * applyEffects builds. getContrastColor derives a text colour from the same source that onDraw
 * paints.
 */
package welvilia.brochuredesign.brochuredesignmaker.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import activity.tasks.BrochureUtils;
import filters.ColorFilters;
import images.ImageSource;
import welvilia.brochuredesign.brochuredesignmaker.BackgroundSpec;

/**
 * Draws the page background of a BackgroundSpec over the whole view: type 1 its colour, 2 its
 * gradient, 4 its image (cropped, rotated, flipped, in a circle when mirrored), with the
 * brightness, contrast, saturation and hue effects (-100..100, hue in degrees).
 */
public class BrochureBackgroundImageHolder extends View {
    public BackgroundSpec usedImage;
    /**
     * Null until getCurrentBitmap first loads it, and again after setUsedImage.
     */
    public Bitmap currentBitmap;
    /**
     * These values take effect only once applyEffects turns them into the paint's colour filter.
     */
    public int brightness = 0;
    public int contrast = 0;
    public int saturation = 0;
    public int hue = 0;
    // export renders at zoomLevel times the screen size
    public boolean zoomed = false;
    public float zoomLevel = 1f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BrochureBackgroundImageHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundSpec getUsedImage() {
        return usedImage;
    }

    public void setUsedImage(BackgroundSpec usedImage) {
        this.usedImage = usedImage;
        // Dropping the cache makes the next draw decode the new image.
        currentBitmap = null;
        invalidate();
    }

    public int getBrightness() {
        return brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getHue() {
        return hue;
    }

    public void applyEffects() {
        // The filter stays on the shared paint, so it tints all three kinds of background.
        paint.setColorFilter(ColorFilters.createColorFilter(brightness, contrast, saturation, hue));
        invalidate();
    }

    /**
     * The decoded and transformed image, read again after it was dropped.
     */
    public Bitmap getCurrentBitmap() {
        // A cached bitmap is reused. A failed load leaves null, so every draw tries to load again.
        if (currentBitmap == null && usedImage != null && usedImage.type == 4 && usedImage.imageSource.isValid()) {
            ImageSource source = usedImage.imageSource;
            try {
                // For a 1080x1920 view with zoomLevel 2 while zoomed, the target is 3840 px on
                // both sides.
                int target = (int) (Math.max(getWidth(), getHeight()) * (zoomed ? zoomLevel : 1f));
                Bitmap bitmap;
                if (source.type == ImageSource.SourceType.assets) {
                    int[] size = BrochureUtils.getAssetImageSize(getContext(), source.path);
                    // The sample size comes from the image's stored size and the target, so a
                    // large image is decoded smaller instead of at full resolution.
                    bitmap = BrochureUtils.loadAssetBitmap(BrochureUtils.calculateSampleSize(size[0], size[1], target, target), getContext(), source.path);
                } else {
                    int[] size = BrochureUtils.getImageSize(source.path);
                    bitmap = BrochureUtils.decodeScaledFile(source.path, BrochureUtils.calculateSampleSize(size[0], size[1], target, target));
                }
                if (bitmap != null) {
                    // Crop, rotation and flips are applied once here; the cache keeps only the
                    // transformed result.
                    currentBitmap = BrochureUtils.transformBitmap(bitmap, usedImage.cropRect, usedImage.rotation, usedImage.flipX, usedImage.flipY);
                }
            } catch (Exception e) {
                // On failure the stack trace is printed and currentBitmap stays null, so onDraw
                // paints nothing for the image.
                e.printStackTrace();
            }
        }
        return currentBitmap;
    }

    /**
     * A colour that reads well over the background, for new text.
     */
    public int getContrastColor() {
        if (usedImage == null) {
            return Color.BLACK;
        }
        if (usedImage.type == 2) {
            // Only the gradient's first colour is considered.
            return BrochureUtils.getContrastColor(usedImage.gradient.colors[0]);
        }
        Bitmap bitmap = usedImage.type == 4 ? getCurrentBitmap() : null;
        if (bitmap != null) {
            // Scaling the image to one filtered pixel gives a single colour that stands for the
            // whole image.
            return BrochureUtils.getContrastColor(Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0));
        }
        // Also reached for a type 4 background whose image could not be loaded, which falls back
        // to usedImage.color.
        return BrochureUtils.getContrastColor(usedImage.color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (usedImage == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // The paint is shared by all branches, so a shader left from a gradient or an image must
        // be removed before anything else is drawn.
        paint.setShader(null);
        paint.setAlpha(255);
        if (usedImage.type == 2) {
            paint.setShader(usedImage.gradient.createShader(bounds));
            canvas.drawRect(bounds, paint);
        } else if (usedImage.type == 4) {
            Bitmap bitmap = getCurrentBitmap();
            if (bitmap == null) {
                // While the image is not available the view stays transparent.
                return;
            }
            if (usedImage.mirrored) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                android.graphics.Matrix m = new android.graphics.Matrix();
                // The scale is set separately for each axis so the bitmap stretches over the whole
                // bounds, and drawOval then shows it only inside the oval inscribed in the view.
                m.setScale(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
                shader.setLocalMatrix(m);
                paint.setShader(shader);
                canvas.drawOval(bounds, paint);
            } else {
                // The bitmap is stretched to the view's bounds, without keeping its aspect ratio.
                canvas.drawBitmap(bitmap, null, bounds, paint);
            }
        } else {
            paint.setColor(usedImage.color);
            canvas.drawRect(bounds, paint);
        }
    }
}
