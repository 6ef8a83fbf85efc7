/*
 * Takes the directory picked in the chooser opened by AddDirectoryListener and moves it to the
 * front of the user font directory list, which is stored in default shared preferences under
 * "userFontDirs". It then asks the fragment to rebuild its list. The stored list is a single
 * string joined with the same separator that FontListAdapter and RemoveDirectoryListener use.
 */
package app.fonts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import welvilia.brochuredesign.brochuredesignmaker.AppConstants;
import project.ProjectChooserDialog;
import project.ProjectFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class DirectoryChosenCallback implements ProjectChooserDialog.ProjectListItem
{
    public final AddDirectoryListener listener;

    public DirectoryChosenCallback(AddDirectoryListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(ProjectFile item) {}

    @Override
    public void onDirectoryChosen(String dirSelected, ArrayList<File> chosenItems)
    {
        // Choosing the default font directory changes neither the stored list nor the list view.
        if(!dirSelected.equals(AppConstants.DEFAULT_FONT_DIR))
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(listener.fragment.getContext());
            ArrayList<String> dirs = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString("userFontDirs", ""), "\u201a\u2017\u201a")));

            // Removing first and then inserting at index 0 keeps each path once; for example, [A,
            // B] with B chosen becomes [B, A], not [B, A, B].
            dirs.remove(dirSelected);
            dirs.add(0, dirSelected);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("userFontDirs", TextUtils.join( "\u201a\u2017\u201a", dirs.toArray( new String[dirs.size()])));
            // commit writes synchronously, so refreshFontList below, which reads the same key
            // through getUserFontDirs, sees the new order.
            editor.commit();

            listener.fragment.refreshFontList();
        }
    }
}
