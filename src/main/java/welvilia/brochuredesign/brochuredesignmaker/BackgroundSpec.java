package welvilia.brochuredesign.brochuredesignmaker;

import android.content.Context;
import android.graphics.RectF;

import activity.tasks.BrochureUtils;
import images.ImageSource;

/**
 * The page background: its size and fill. type 1 is a colour, 2 a gradient, 4 an image (cropped
 * by cropRect in percent, rotated, flipped; mirrored crops to a circle).
 */
public final class BackgroundSpec {
    public int type = 1;
    public int width;
    public int height;
    public int color;
    public GradientModel.GradientFill gradient = new GradientModel.GradientFill();
    // pixel size of the cropped image
    public int actualWidth = 1;
    public int actualHeight = 1;
    // the page keeps its size when an image is cropped
    public boolean forcedDim = false;
    public RectF cropRect = new RectF(0, 0, 100, 100);
    public int rotation = 0;
    public boolean mirrored = false;
    public boolean flipX = false;
    public boolean flipY = false;
    public ImageSource imageSource = new ImageSource();
    public ChangeListener changeListener;

    public interface ChangeListener {
    }

    public BackgroundSpec(int width, int height, int color) {
        this.width = width;
        this.height = height;
        this.color = color;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GradientModel.GradientFill getGradient() {
        return gradient;
    }

    public ImageSource getImageSource() {
        return imageSource.copy();
    }

    public void setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    /**
     * Takes the crop and works out the pixel size of the cropped image; a quarter turn swaps it.
     */
    public void applyCrop(RectF cropRect, int rotation, Context context) {
        this.cropRect = cropRect;
        this.rotation = rotation;
        try {
            int[] size = imageSource.type == ImageSource.SourceType.assets ? BrochureUtils.getAssetImageSize(context, imageSource.path) : BrochureUtils.getImageSize(imageSource.path);
            int w = (int) (size[0] * cropRect.width() / 100f);
            int h = (int) (size[1] * cropRect.height() / 100f);
            boolean turned = rotation % 180 != 0;
            actualWidth = Math.max(1, turned ? h : w);
            actualHeight = Math.max(1, turned ? w : h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
