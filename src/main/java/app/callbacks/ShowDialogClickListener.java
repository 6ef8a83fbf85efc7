package app.callbacks;

import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochurePreviewActivity;

/**
 * Click listener that shows the dialog held by a
 * {@link BrochurePreviewActivity}.
 */
public final class ShowDialogClickListener implements View.OnClickListener {

    /** The owning activity. */
    public final BrochurePreviewActivity activity;

    public ShowDialogClickListener(BrochurePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // dialog must already be created; a null field throws NullPointerException on click.
        activity.dialog.show();
    }
}
