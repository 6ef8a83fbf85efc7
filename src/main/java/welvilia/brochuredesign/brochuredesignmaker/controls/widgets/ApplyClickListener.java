/*
 * Applies the erase dialog's path masks to the page's current shape when clicked, then closes the
 * dialog. The activity is reached by casting the callback to EraseListener. The shape is first
 * passed to prepareShapeForEdit and only then gets the masks.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

import activity.tasks.EraseListener;
import app.paint.ItemHolder;

public final class ApplyClickListener implements View.OnClickListener {
    public final EraseBitmapDialog dialog;
    public final EraseBitmapDialog.EraseDialogListener callback;

    public ApplyClickListener(EraseBitmapDialog dialog, EraseListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        ItemHolder pathMasks = dialog.eraseView.pathMasks;
        BrochureMainActivity brochureMainActivity = ((EraseListener) callback).activity;

        // With no current shape the masks are not applied, but the dialog still closes.
        if (brochureMainActivity.pageView.getCurrentShape() != null) {
            BrochureMainActivity.prepareShapeForEdit(brochureMainActivity.pageView.getCurrentShape());
            brochureMainActivity.pageView.getCurrentShape().setBmpPathMasks(pathMasks);
        }

        dialog.dismiss();
    }
}
