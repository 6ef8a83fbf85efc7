package app.callbacks;

import android.app.Dialog;
import android.graphics.RectF;

import app.async.AsyncRunner;
import app.brochure.BrochureSaver;
import app.image.ImageSource;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

import java.io.File;

/**
 * Callback that hides the activity's {@code progressDialog} and, unless the
 * activity is busy, opens an {@link ImageCropDialog} for {@link #file}.
 *
 * <p>When the crop is done, the result is handed to {@link BrochureSaver}
 * and the activity finishes.</p>
 */
public final class ImageLoadCallback implements AsyncRunner.InputDialogCallback {

    public final BrochureBGChangeActivity activity;
    public final File file;

    public ImageLoadCallback(BrochureBGChangeActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onValueUpdated() {
        // Dismissed before the busy check, so the progress dialog closes even when no crop dialog
        // opens.
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // While the activity is busy, the file is dropped and no crop dialog is shown.
        if (activity.busy) {
            return;
        }

        ImageSource imgSrc = new ImageSource();
        imgSrc.setPath(this.file.getAbsolutePath());
        ImageCropDialog imageCropDialog = new ImageCropDialog(
                this.activity.host, imgSrc, null, 0, false, false, false, false, true);

        // The crop frame follows the activity's imageWidth to imageHeight ratio.
        imageCropDialog.setAspectRatio(this.activity.imageWidth, this.activity.imageHeight);
        imageCropDialog.callback = new ImageCropDialog.CropCallback() {
            @Override
            public final void onCropped(RectF cropRect, int index, boolean firstFlag, boolean secondFlag,
                                        boolean thirdFlag, int[] values) {
                // Uses the same absolute path the crop dialog was opened with.
                BrochureSaver.getInstance().addImage(file.getAbsolutePath(), cropRect, index, firstFlag,
                        secondFlag, thirdFlag, values);
                // The activity finishes only after the crop result has been handed to
                // BrochureSaver.
                activity.finish();
                com.google.nativetemplates.utils.AdManager.showInterstitialAd(activity);
            }
        };

        imageCropDialog.show();
    }
}
