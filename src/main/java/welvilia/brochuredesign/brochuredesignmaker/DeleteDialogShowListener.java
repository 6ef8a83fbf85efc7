/*
 * Once the delete prompt is on screen, colours its negative and positive buttons with the app's
 * accent colour, looked up through the project list fragment's context.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

public final class DeleteDialogShowListener implements DialogInterface.OnShowListener {
    public final ProjectListFragment.ProjectListItemHost owner;
    public final AlertDialog                             dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        final AlertDialog alertDialog    = this.dialog;
        // -2 and -1 are AlertDialog's negative and positive button ids; getButton only returns the
        // buttons once the dialog has been created, which is why the tinting waits for onShow.
        final TextView    negativeButton = alertDialog.getButton(-2);
        int id = R.color.colorAccent;
        negativeButton.setTextColor( this.owner.fragment.getContext().getResources().getColor(id) );
        final AlertDialog sameDialog     = this.dialog;
        final TextView    positiveButton = sameDialog.getButton(-1);
        int id2 = R.color.colorAccent;
        positiveButton.setTextColor(this.owner.fragment.getContext().getResources().getColor(id2));
    }

    public DeleteDialogShowListener(ProjectListFragment.ProjectListItemHost owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
