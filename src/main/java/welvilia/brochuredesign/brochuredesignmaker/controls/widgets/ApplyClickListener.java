package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

import activity.tasks.ActivityWidgetListener;
import app.paint.ItemHolder;

/**
 * Applies the dialog's erase masks to the editor's current shape, then closes the dialog.
 */
public final class ApplyClickListener implements View.OnClickListener {
    public final EraseBitmapDialog dialog;
    public final EraseBitmapDialog.EraseDialogListener callback;

    public ApplyClickListener(EraseBitmapDialog dialog, ActivityWidgetListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        ItemHolder pathMasks = dialog.eraseView.pathMasks;
        BrochureMainActivity brochureMainActivity = ((ActivityWidgetListener) callback).activity;

        // With no current shape nothing is applied, but the dialog still closes.
        if (brochureMainActivity.editorView.getCurrentShape() != null) {
            BrochureMainActivity.prepareShapeForEdit(brochureMainActivity.editorView.getCurrentShape());
            brochureMainActivity.editorView.getCurrentShape().setBmpPathMasks(pathMasks);
        }

        dialog.dismiss();
    }
}
