/*
 * Recolors an AlertDialog's buttons once the dialog appears. It is registered as the dialog's show
 * listener and sets the negative and positive button text to the app's accent color.
 */
package activity.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

public final class DialogColorOnShowListener implements DialogInterface.OnShowListener {

    public final BrochureMainActivity activity;
    public final AlertDialog dialog;

    public DialogColorOnShowListener(BrochureMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // This runs at show time because AlertDialog.getButton returns null until the dialog has
        // been shown. The neutral button keeps its default color.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorAccent));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorAccent));
    }
}
