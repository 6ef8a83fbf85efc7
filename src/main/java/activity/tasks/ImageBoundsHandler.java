package activity.tasks;

import android.graphics.RectF;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;

/**
 * Applies the crop dialog's result to the activity's image settings, then refreshes the preview.
 */
public final class ImageBoundsHandler implements ImageCropDialog.CropCallback {
    public final BrochureMainActivity activity;

    public ImageBoundsHandler(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onCropped(RectF cropRect, int rotation, boolean flipHorizontal, boolean flipVertical, boolean circleCrop, int[] values) {
        // The flip and circle flags are copied as given. Rotation and context go to applyCrop
        // along with the crop rectangle.
        this.activity.backgroundSpec.flipY = flipVertical;
        this.activity.backgroundSpec.mirrored = circleCrop;
        this.activity.backgroundSpec.flipX = flipHorizontal;
        this.activity.backgroundSpec.applyCrop(cropRect, rotation, this.activity.getApplicationContext());
        // Refreshing after applyCrop makes the preview show the new settings.
        this.activity.refreshLayout(true);
    }
}
