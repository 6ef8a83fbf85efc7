/*
 * Tints the negative and positive buttons of the given dialog with the app's accent color as soon
 * as that dialog is shown.
 */
package activity.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

public final class ButtonColorOnShowListener implements DialogInterface.OnShowListener {
    public final BrochureMainActivity activity;
    public final AlertDialog dialog;

    public ButtonColorOnShowListener(BrochureMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface2) {
        // Buttons are fetched in onShow because the dialog has them only once it is built; -2 and
        // -1 are AlertDialog's negative and positive button ids.
        this.dialog.getButton(-2).setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
        this.dialog.getButton(-1).setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
    }
}
