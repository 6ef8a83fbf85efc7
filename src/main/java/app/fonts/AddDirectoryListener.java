/*
 * Opens a directory chooser from the font selection fragment, filtered to ttf and otf files, and
 * passes the chosen directory to a DirectoryChosenCallback, which reaches the fragment back
 * through this listener's fragment field.
 */
package app.fonts;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.R;
import project.ProjectChooserDialog;

public final class AddDirectoryListener implements View.OnClickListener
{
    public final FontSelectFragment fragment;

    public AddDirectoryListener(FontSelectFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The callback keeps a reference to this listener and reads its fragment field to save the
        // directory and reload the list.
        ProjectChooserDialog loadProjectDialog = new ProjectChooserDialog(
                fragment.requireActivity(),
                ProjectChooserDialog.ChooserType.DIRECTORY_CHOOSER,
                null,
                fragment.getString(R.string.add_directory),
                null,
                new String[]{"ttf", "otf"},
                2131231223,
                new DirectoryChosenCallback(this)
        );

        loadProjectDialog.show();
    }
}
