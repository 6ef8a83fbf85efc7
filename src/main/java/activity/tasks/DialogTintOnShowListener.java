/*
 * Colors the two action buttons of a shown dialog with colorAccent, using the dialog passed in at
 * construction rather than the interface onShow receives.
 */
package activity.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

public final class DialogTintOnShowListener implements DialogInterface.OnShowListener {
    public final BrochureMainActivity activity;
    public final AlertDialog dialog;

    public DialogTintOnShowListener(BrochureMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface2) {
        // The lookup waits until show time, when the buttons exist; -2 selects the negative button
        // and -1 the positive one, and both get the same color.
        this.dialog.getButton(-2).setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
        this.dialog.getButton(-1).setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
    }
}
