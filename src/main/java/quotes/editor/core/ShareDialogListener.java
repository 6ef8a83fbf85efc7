package quotes.editor.core;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

/**
 * Share button of the share dialog: the brochure is shared from the preview screen, so it is saved
 * the same way first.
 */
public class ShareDialogListener extends ShareClickListener {

    public ShareDialogListener(BrochureMainActivity activity, ShareDialog dialog) {
        super(activity, dialog);
    }
}
