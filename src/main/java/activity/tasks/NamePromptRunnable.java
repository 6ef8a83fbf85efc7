/*
 * Shows a dialog asking for a preset name. The text field suggests existing names from the
 * "assets" folder, OK hands the field to ProjectNameClickListener, Cancel only closes, and
 * DialogShowListener runs when the dialog appears.
 */
package activity.tasks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

import java.io.File;

public final class NamePromptRunnable implements Runnable {
    public final BrochureMainActivity activity;

    public NamePromptRunnable(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View promptView = this.activity.getLayoutInflater().inflate(R.layout.brochure_preset_name_prompt, null);
        AutoCompleteTextView nameField = (AutoCompleteTextView) promptView.findViewById(R.id.nameField);
        // Keeps the entries that NoMediaFilter accepts; File.list returns null when the path is
        // not a readable directory.
        String[] list = new File(BrochureStorageUtils.getFileDirectoryPath(this.activity, "assets") + "/").list(new NoMediaFilter());
        // Suggestions are attached only when names exist, so a missing or empty folder leaves a
        // plain text field.
        if (list != null && list.length > 0) {
            nameField.setAdapter(new ArrayAdapter<>(this.activity, android.R.layout.simple_list_item_1, list));
        }
        builder.setView(promptView);
        // The listener gets the field itself, not its current text, so it reads whatever was typed
        // at the moment OK is pressed.
        builder.setPositiveButton(this.activity.getString(android.R.string.ok), new ProjectNameClickListener(this.activity, nameField));
        builder.setNegativeButton(this.activity.getString(android.R.string.cancel), null);
        final AlertDialog dialog = builder.create();
        // The show listener is set before show() so it is in place when the dialog first appears.
        dialog.setOnShowListener(new DialogShowListener(this.activity, dialog));
        dialog.show();
    }
}
