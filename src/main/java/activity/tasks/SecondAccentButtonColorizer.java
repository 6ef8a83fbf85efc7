/*
 * Gives the negative and positive buttons of an alert dialog the activity's accent text color when
 * the dialog is shown, with the same steps as AccentButtonColorizer.
 */
package activity.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

public final class SecondAccentButtonColorizer implements DialogInterface.OnShowListener{

    public final AlertDialog dialog;

    public final BrochureMainActivity activity;

    public SecondAccentButtonColorizer(BrochureMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // -2 and -1 are the platform's negative and positive button ids. Both buttons must exist,
        // since getButton returns null for a button the dialog lacks.
        TextView btnNeagtive = this.dialog.getButton(-2);
        btnNeagtive.setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
        TextView btnPositive = this.dialog.getButton(-1);
        btnPositive.setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
    }
}
