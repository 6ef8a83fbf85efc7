/*
 * Adds the chosen image file to the editing page as a square image, then closes the
 * background-change screen. The image reaches the page through the titleListener of the
 * BrochureSaver singleton, whose activity owns the page view; when no listener is set, nothing is
 * added. The progress dialog is dismissed if it exists, then the screen finishes and an
 * interstitial ad is shown.
 */
package app.callbacks;

import activity.tasks.TextLabelBinder;
import app.brochure.BrochureSaver;
import async.AsyncRunner;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import com.google.nativetemplates.utils.AdManager;
import images.ImageSource;

import java.io.File;

public final class BgChangeSaveCallback implements AsyncRunner.InputDialogCallback {
    public final BrochureBGChangeActivity activity;
    public final File imageFile;

    public BgChangeSaveCallback(BrochureBGChangeActivity activity, File file) {
        this.activity = activity;
        this.imageFile = file;
    }

    @Override
    public final void onRun() {
        // While the activity is busy the image is skipped, but the dialog is still dismissed and
        // the screen still closes.
        if (!activity.busy) {
            BrochureSaver saver = BrochureSaver.getInstance();
            ImageSource source = new ImageSource(imageFile.getAbsolutePath());
            // 512 / Math.max(512, 512) is 1, so width and height both equal convertDpToPx(240).
            int width = activity.convertDpToPx(240) * 512 / Math.max(512, 512);
            int height = activity.convertDpToPx(240) * 512 / Math.max(512, 512);
            BrochureSaver.ImageEditorListener listener = saver.titleListener;
            // The listener is cast to TextLabelBinder, so any other implementation throws
            // ClassCastException.
            if (listener != null) {
                ((TextLabelBinder) listener).activity.pageView.addImage(1, source, true, 0.0f, 0.0f, width, height);
            }
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        activity.finish();
        AdManager.showInterstitialAd(activity);
    }
}
