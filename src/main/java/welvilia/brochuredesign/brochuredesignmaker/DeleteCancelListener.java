/*
 * When the cancel button of a delete prompt is pressed, asks the project list fragment to remove
 * the project with false; the confirm listener passes true instead.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.content.DialogInterface;

import project.ProjectFile;

import java.io.File;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final ProjectListFragment.ProjectListItemHost owner;
    public final File                                    deletedProject;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.removeProject(this.deletedProject, false);
    }

    /**
     * A ProjectFile is stored into a File field, so ProjectFile must be a File subtype.
     */
    public DeleteCancelListener(ProjectListFragment.ProjectListItemHost owner, ProjectFile deletedProject) {
        this.owner = owner;
        this.deletedProject = deletedProject;
    }
}
