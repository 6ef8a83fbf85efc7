/*
 * Colours both buttons of an AlertDialog with the app's accent colour once the dialog is shown.
 * The listener keeps its own dialog reference and ignores the DialogInterface it is given. The
 * buttons exist only after the dialog has been created, which is why the colouring happens in
 * onShow.
 */
package activity.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

public final class DialogShowListener
        implements DialogInterface.OnShowListener {
    
    public final AlertDialog dialog;
    public final BrochureMainActivity activity;
    
    public DialogShowListener(BrochureMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    final public void onShow(DialogInterface d) {
        AlertDialog dialog = this.dialog;
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE.
        dialog.getButton(-2).setTextColor(activity.getResources().getColor(R.color.colorAccent));
        dialog.getButton(-1).setTextColor(activity.getResources().getColor(R.color.colorAccent));
    }
}
