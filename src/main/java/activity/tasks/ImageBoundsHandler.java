package activity.tasks;

import android.graphics.RectF;

import images.ImageSource;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;

/**
 * Applies the crop dialog's result to the activity's image settings, then refreshes the preview.
 * Built with an image path (a picked or camera photo), it first makes that file the background
 * image.
 */
public final class ImageBoundsHandler implements ImageCropDialog.CropCallback {
    public final BrochureMainActivity activity;
    public final String imagePath;

    public ImageBoundsHandler(BrochureMainActivity activity) {
        this(activity, null);
    }

    public ImageBoundsHandler(BrochureMainActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override 
    public void onCropped(RectF cropRect, int rotation, boolean circleCrop, boolean flipHorizontal, boolean flipVertical, int[] values) {
        if (imagePath != null) {
            ImageSource source = new ImageSource();
            source.setLocalFile(imagePath);
            this.activity.backgroundSpec.setImageSource(source);
            this.activity.backgroundSpec.setType(4);
        }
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
