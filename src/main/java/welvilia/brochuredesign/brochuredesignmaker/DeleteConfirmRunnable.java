/*
 * Asks the user to confirm deleting a saved text style preset and, on yes, deletes its file by
 * path and removes its view from the styles dialog's grid. When the grid is left empty, both style
 * sections are hidden and the warning view shows instead.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.brochure.widgets.PresetItemView;

import java.io.File;

/**
 * Covers the single-argument Resources.getColor used for the button colors, which is deprecated.
 */
@SuppressWarnings("deprecation")
public final class DeleteConfirmRunnable implements Runnable {
    public final File file;
    public final TextStylesDialog dialog;
    public final PresetItemView childView;

    public DeleteConfirmRunnable(TextStylesDialog dialog, File file, PresetItemView childView) {
        this.dialog = dialog;
        this.file = file;
        this.childView = childView;
    }

    @Override
    public void run() {
        final TextStylesDialog alert = dialog;
        // The path is taken once here and used later by the yes handler.
        final String presetFilePath = file.getAbsolutePath();
        final String message = alert.getContext().getString(R.string.preset_delete_confirm);
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(alert.getContext());
        builder.setTitle(alert.getContext().getString(R.string.confirm_operation));
        builder.setMessage(message);
        // A null listener on No still lets the dialog close, with nothing deleted.
        builder.setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(alert.getContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is deleted before the view is removed, by path rather than by the view.
                BrochureMainActivity.deletePreset(presetFilePath);
                alert.customStylesGrid.removeView(childView);
                // Only once the last custom preset is gone do both holders hide and the warning
                // show.
                if (alert.customStylesGrid.getChildCount() == 0) {
                    alert.customStylesHolder.setVisibility(View.GONE);
                    alert.defaultStylesHolder.setVisibility(View.GONE);
                    alert.warningView.setVisibility(View.VISIBLE);
                }
            }
        });

        final android.app.AlertDialog alert1 = builder.create();
        // Buttons exist only once the dialog is shown, so their colors are set in the show
        // listener.
        alert1.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(alert.getContext().getResources().getColor(R.color.colorAccent));
                alert1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(alert.getContext().getResources().getColor(R.color.colorAccent));
            }
        });

        alert1.show();
    }
}
