/*
 * Applies a saved text style to the editor's current text when the style's preset tile is tapped,
 * then closes the styles dialog.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.os.Bundle;
import android.view.View;

import app.text.BrochureText;

import java.io.File;

public final class PresetClickListener implements View.OnClickListener {
    public final TextStylesDialog dialog;
    public final File             projectDirectory;

    @Override
    public final void onClick(View v) {
        TextStylesDialog stylesDialog = this.dialog;
        TextStylesDialog.TextStyleHost host = stylesDialog.host;

        String absolutePath = this.projectDirectory.getAbsolutePath();
        // The cast requires the dialog's host to be a TextStylesController; any other host would
        // throw ClassCastException here.
        BrochureText text = ((TextStylesDialog.TextStylesController)host).activity.pageView.getCurrentText();
        // With no current text, or a data.qc that yields no bundle, the text is left unchanged but
        // the dialog still closes.
        if (text != null) {
            Bundle state = BrochureMainActivity.fixBundlePaths(BrochureMainActivity.readProjectFile(absolutePath + "/data.qc"), absolutePath, BrochureMainActivity.PathMode.fixAbsolute);
            if (state != null) {
                ((TextStylesDialog.TextStylesController) host).activity.recordTextHistory(text);
                text.applyState(state, false, true);
            }
        }

        stylesDialog.dismiss();
    }

    public PresetClickListener(TextStylesDialog dialog, File projectDirectory) {
        this.dialog = dialog;
        this.projectDirectory = projectDirectory;
    }
}
