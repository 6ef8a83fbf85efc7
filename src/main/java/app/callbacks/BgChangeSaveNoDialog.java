/*
 * Works like BgChangeSaveCallback but has no busy check and dismisses no progress dialog. The
 * image file is added to the page view of the titleListener's activity as a square of
 * convertDpToPx(240) on each side, then the screen finishes and an interstitial ad is shown.
 */
package app.callbacks;

import activity.tasks.TextLabelBinder;
import app.brochure.BrochureSaver;
import async.AsyncRunner;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import com.google.nativetemplates.utils.AdManager;
import images.ImageSource;

import java.io.File;

public final class BgChangeSaveNoDialog implements AsyncRunner.InputDialogCallback {
    public final BrochureBGChangeActivity activity;
    public final File imageFile;

    public BgChangeSaveNoDialog(BrochureBGChangeActivity activity, File file) {
        this.activity = activity;
        this.imageFile = file;
    }

    @Override
    public final void onRun() {
        BrochureSaver saver = BrochureSaver.getInstance();
        ImageSource source = new ImageSource(imageFile.getAbsolutePath());
        int width = activity.convertDpToPx(240) * 512 / Math.max(512, 512);
        int height = activity.convertDpToPx(240) * 512 / Math.max(512, 512);
        // With no titleListener the image is dropped without notice, and a listener that is not a
        // TextLabelBinder throws ClassCastException.
        BrochureSaver.ImageEditorListener listener = saver.titleListener;
        if (listener != null) {
            ((TextLabelBinder) listener).activity.pageView.addImage(1, source, true, 0.0f, 0.0f, width, height);
        }

        activity.finish();
        AdManager.showInterstitialAd(activity);
    }
}
