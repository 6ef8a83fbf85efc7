package activity.tasks;

import android.graphics.RectF;

import images.ImageSource;
import shapes.ShapeComponent;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;

/**
 * Crop result for a picked photo: the photo at path goes on the page as a new image layer
 * (addAsNew) or replaces the selected shape's image, sized like a picked image and cropped as
 * chosen.
 */
public final class PhotoPickedListener implements ImageCropDialog.CropCallback {
    public final BrochureMainActivity activity;
    public final boolean addAsNew;
    public final String path;

    public PhotoPickedListener(BrochureMainActivity activity, boolean addAsNew, String path) {
        this.activity = activity;
        this.addAsNew = addAsNew;
        this.path = path;
    }

    @Override
    public final void onCropped(RectF cropRect, int rotation, boolean circleCrop, boolean flipHorizontal, boolean flipVertical, int[] values) {
        ImageSource imageSource = new ImageSource();
        imageSource.setLocalFile(path);
        int[] size;
        try {
            size = BrochureUtils.getImageSize(path);
        } catch (Exception e) {
            return;
        }
        // The cropped part is fitted into 75% of the longer content side; a quarter turn swaps it.
        float w = size[0] * cropRect.width() / 100.0f;
        float h = size[1] * cropRect.height() / 100.0f;
        if (rotation / 90 % 2 != 0) {
            float t = w;
            w = h;
            h = t;
        }
        float maxSize = Math.max(BrochureMainActivity.sharedDrawing.getContentWidth(), BrochureMainActivity.sharedDrawing.getContentHeight()) * 0.75f;
        float scale = Math.min(maxSize / w, maxSize / h);
        ShapeComponent shape;
        if (addAsNew) {
            shape = activity.pageView.addImage(2, imageSource, true, 0.0f, 0.0f, (int) (w * scale), (int) (h * scale));
        } else {
            shape = activity.pageView.getCurrentShape();
            if (shape == null) {
                return;
            }
            activity.recordShapeHistory(shape);
            activity.pageView.replaceImage(2, imageSource, true, (int) (w * scale), (int) (h * scale));
        }
        shape.setCrop(cropRect, rotation, circleCrop, flipHorizontal, flipVertical);
    }
}
