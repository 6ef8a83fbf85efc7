/*
 * Receives the result of an image crop and passes the region, rotation, the three flags and the
 * dimensions, together with the stored image path, to the shared BrochureSaver instance. It then
 * finishes the background-change screen and shows an interstitial ad for it.
 */
package app.callbacks;

import android.graphics.RectF;

import app.brochure.BrochureSaver;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import com.google.nativetemplates.utils.AdManager;

public final class BgChangeEditCallback implements ImageCropDialog.CropCallback {
    public final BrochureBGChangeActivity activity;
    /**
     * Passed unchanged to applyCroppedPath; it is not checked here.
     */
    public final String imagePath;

    public BgChangeEditCallback(BrochureBGChangeActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public final void onCropped(RectF region, int rotation, boolean scaleX, boolean scaleY, boolean clipShadow, int[] dimensions) {
        BrochureSaver.getInstance().applyCroppedPath(
                imagePath,
                region,
                rotation,
                scaleX,
                scaleY,
                clipShadow,
                dimensions
        );
        activity.finish();
        AdManager.showInterstitialAd(activity);
    }

}
