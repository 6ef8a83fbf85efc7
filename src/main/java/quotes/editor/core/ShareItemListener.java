/*
 * Forwards the tapped row view to ShareDialog.selectFormat, which maps its id to PNG or JPEG and
 * marks that row selected.
 */
package quotes.editor.core;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

/**
 * A format row of the share dialog: picks its format.
 */
public class ShareItemListener implements View.OnClickListener {
    public final BrochureMainActivity activity;
    public final ShareDialog dialog;

    public ShareItemListener(BrochureMainActivity activity, ShareDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The view's id decides the format: share_png gives PNG and any other id gives JPEG.
        dialog.selectFormat(view);
    }
}
