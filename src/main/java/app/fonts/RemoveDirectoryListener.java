/*
 * Handles the confirm button of FontListAdapter's remove-directory dialog: it removes the header's
 * directory path from the "userFontDirs" preference, saves the change synchronously and asks the
 * adapter's host to reload. The directory and its files on disk are left untouched.
 */
package app.fonts;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class RemoveDirectoryListener implements DialogInterface.OnClickListener
{
    public final FontEntry entry;
    public final FontListAdapter adapter;

    public RemoveDirectoryListener( FontListAdapter adapter, FontEntry entry)
    {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.getContext());

        ArrayList<String> dirs = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString("userFontDirs", ""), "\u201a\u2017\u201a")));

        // Removes the first equal path only; DirectoryChosenCallback keeps each path once. If the
        // last directory is removed, the stored string becomes empty and the next getUserFontDirs
        // call seeds the defaults again.
        dirs.remove(entry.title);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userFontDirs", TextUtils.join( "\u201a\u2017\u201a", dirs.toArray( new String[dirs.size()])));

        editor.commit();

        // Here fragment is the FontHost that FontSelectFragment sets, so this reloads the current
        // section.
        adapter.fragment.refreshFontList();
    }
}
