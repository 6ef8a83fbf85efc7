package app.callbacks;

import android.graphics.RectF;

import app.brochure.BrochureSaver;
import async.AsyncRunner;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import com.google.nativetemplates.utils.c_2;
import imaging.ImageSource;

import java.io.File;

/**
 * Opens a crop dialog on the picked file, locked to the aspect ratio of the activity's image, and
 * closes the screen once a crop is chosen.
 */
public final class BgImageApplyCallback implements AsyncRunner.InputDialogCallback {
    public final BrochureBGChangeActivity activity;
    public final File imageFile;

    public BgImageApplyCallback(BrochureBGChangeActivity activity, File file) {
        this.activity = activity;
        this.imageFile = file;
    }

    @Override
    public final void onRun() {

        ImageSource mSource = new ImageSource();
        mSource.setPath(imageFile.getAbsolutePath());

        ImageCropDialog mCropDialog = new ImageCropDialog(activity.host, mSource, null, 0, false, false, false, false, true);
        // The ratio comes from activity.imageWidth and imageHeight, so the crop matches the slot
        // being replaced.
        mCropDialog.setAspectRatio(activity.imageWidth, activity.imageHeight);
        mCropDialog.callback = new ImageCropDialog.CropCallback() {
            @Override
            public final void onCropped(RectF region, int rotation, boolean scaleX, boolean scaleY, boolean clipShadow, int[] dimensions) {
                // The crop is applied before finish(), so the result is handed on before the
                // screen closes.
                BrochureSaver.getInstance().applyCroppedFile(imageFile.getAbsolutePath(), region, rotation, scaleX, scaleY, clipShadow, dimensions);

                activity.finish();
                c_2.g(activity);
            }
        };
        mCropDialog.show();
    }
}
