/*
 * Dialog click handler that saves the project under the name given at construction, whichever
 * button it is attached to. ProjectNameClickListener uses it to confirm an overwrite.
 */
package activity.tasks;

import android.content.DialogInterface;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

public final class ProjectSaveClickListener implements DialogInterface.OnClickListener {

    public final BrochureMainActivity activity;
    public final String name;

    public ProjectSaveClickListener(BrochureMainActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveProject(name);
    }

}
