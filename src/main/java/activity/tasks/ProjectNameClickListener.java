/*
 * Handles the click on a project-name dialog by reading the typed name and then rejecting it,
 * asking before overwriting, or saving. The name is checked against the project folders in the
 * assets storage directory. If a folder of that name exists, a confirm dialog opens whose OK hands
 * the name to ProjectSaveClickListener; a new name goes straight to saveProject.
 */
package activity.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

import java.io.File;

public final class ProjectNameClickListener implements DialogInterface.OnClickListener {

    public final BrochureMainActivity activity;
    public final AutoCompleteTextView nameInput;

    public ProjectNameClickListener(BrochureMainActivity activity, AutoCompleteTextView nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String name = nameInput.getText().toString();

        // An empty name or the name autosave is refused with a toast and nothing is saved. A name
        // made only of spaces is not empty and passes.
        if (name.isEmpty() || name.equals("autosave")) {
            Toast.makeText(activity, activity.getString(R.string.invalid_name), Toast.LENGTH_SHORT).show();
        } else {
            // For example, the name Flyer maps to <assets dir>/Flyer, and the name is not trimmed
            // first.
            File file = new File(BrochureStorageUtils.getFileDirectoryPath(activity, "assets") + "/" + name);

            if (file.exists()) {
                AlertDialog.Builder projectBuilder = new AlertDialog.Builder(activity);
                projectBuilder.setTitle(R.string.confirm_operation);
                projectBuilder.setMessage(R.string.project_exists);
                projectBuilder.setNegativeButton(android.R.string.cancel, null);
                projectBuilder.setPositiveButton(android.R.string.ok, new ProjectSaveClickListener(activity, name));

                AlertDialog dialog = projectBuilder.create();
                dialog.setOnShowListener(new DialogColorOnShowListener(activity, dialog));
                dialog.show();
            } else {
                activity.saveProject(name);
            }
        }
    }
}
