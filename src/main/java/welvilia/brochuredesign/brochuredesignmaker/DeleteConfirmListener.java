/*
 * When the confirm button of a delete prompt is pressed, asks the project list fragment to remove
 * the project with true; the cancel listener passes false.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.content.DialogInterface;

import project.ProjectFile;

import java.io.File;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ProjectListFragment.ProjectListItemHost owner;
    public final File                                    deletedProject;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.removeProject(this.deletedProject, true);
    }

    /**
     * A ProjectFile is stored into a File field, so ProjectFile must be a File subtype.
     */
    public DeleteConfirmListener(ProjectListFragment.ProjectListItemHost owner, ProjectFile deletedProject) {
        this.owner = owner;
        this.deletedProject = deletedProject;
    }
}
