package quotes.editor.core;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

/**
 * Save button of the share dialog: saves the brochure at the dialog's size and format; the preview
 * that follows the save shares it.
 */
public class ShareClickListener implements View.OnClickListener {
    public final BrochureMainActivity activity;
    public final ShareDialog dialog;

    public ShareClickListener(BrochureMainActivity activity, ShareDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.showSaveDialog(dialog.width, dialog.height, dialog.format, dialog);
    }
}
