/*
 * Handles a pick from a list of recoverable files by asking for confirmation in a second dialog,
 * and only a yes loads the chosen file as a project. The picked index selects a name from
 * fileNames, which is joined to folderPath. The confirmation dialog's two buttons are tinted with
 * colorAccent once shown.
 */
package activity.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

import java.io.File;

public final class RecoverConfirmListener implements DialogInterface.OnClickListener {
    public final BrochureMainActivity activity;
    public final String folderPath;
    public final String[] fileNames;
    public final AlertDialog.Builder dialogBuilder;

    public RecoverConfirmListener(BrochureMainActivity activity, String folderPath, String[] fileNames, AlertDialog.Builder dialogBuilder) {
        this.activity = activity;
        this.folderPath = folderPath;
        this.fileNames = fileNames;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, final int which) {
        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this.activity);
        confirmBuilder.setTitle(R.string.confirm_operation);
        confirmBuilder.setMessage(R.string.confirm_recover);
        confirmBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface innerDialog, int innerWhich) {
                // Joins folder and name with the platform separator, so folder /x and name p give
                // /x/p, then passes that path to loadProject with false.
                activity.loadProject(folderPath + File.separator + fileNames[which], false);
            }
        });
        // A null listener makes No just close the dialog without loading anything.
        confirmBuilder.setNegativeButton(android.R.string.no, null);
        final AlertDialog alertDialog = confirmBuilder.create();
        // Tinting waits for onShow so both buttons exist; -2 and -1 are the negative and positive
        // buttons.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() { 
            @Override
            public void onShow(DialogInterface showDialog) {
                alertDialog.getButton(-2).setTextColor(activity.getResources().getColor(R.color.colorAccent));
                alertDialog.getButton(-1).setTextColor(activity.getResources().getColor(R.color.colorAccent));
            }
        });
        alertDialog.show();
    }
}
