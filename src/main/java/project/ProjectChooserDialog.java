/*
 * show builds a ListView backed by the entries list through an ArrayAdapter, puts it in an
 * AlertDialog, then opens the start folder. openDirectory refills entries for each folder shown.
 * currentDir, entries and selectedFiles are shared by the row renderer, the tap handler and the
 * confirm button. Marked files stay marked when the user moves between folders, so the confirm
 * callback can receive files from several folders together with the folder shown last.
 */
package project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import activity.tasks.BrochureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses the folders on the device from startPath (external storage when null). As a directory
 * chooser its button hands back the folder shown; as a files chooser it lists the files with one
 * of the given extensions, a tap marks or unmarks one, and the button hands back the folder shown
 * with the marked files.
 */
public class ProjectChooserDialog {

    public enum ChooserType {
        FILES_CHOOSER,
        DIRECTORY_CHOOSER
    }

    /**
     * onItemSelected is called for each file tap, whether it marks or unmarks the file.
     * onDirectoryChosen is called from the confirm button.
     */
    public interface ProjectListItem {
        void onItemSelected(ProjectFile item);

        void onDirectoryChosen(String directory, ArrayList<File> selectedFiles);
    }

    public final Context context;
    public final ChooserType type;
    public final String confirmText;
    public final String title;
    /**
     * Matched exactly against BrochureUtils.getExtension of each file name, and read only in
     * files-chooser mode.
     */
    public final String[] extensions;
    /**
     * A drawable resource id drawn left of folder rows. A value of 0 shows no icon.
     */
    public final int folderIcon;
    public final ProjectListItem listener;
    /**
     * The adapter's backing list. openDirectory clears and refills it in place, and the rows
     * update after notifyDataSetChanged.
     */
    public final ArrayList<File> entries = new ArrayList<>();
    /**
     * Not cleared on folder changes, and handed to the listener as this same list.
     */
    public final ArrayList<File> selectedFiles = new ArrayList<>();
    public File currentDir;
    public ArrayAdapter<File> adapter;
    public AlertDialog dialog;

    public ProjectChooserDialog(Context context, ChooserType type, String startPath, String confirmText, String title,
                                String[] extensions, int folderIcon, ProjectListItem listener) {
        this.context = context;
        this.type = type;
        this.confirmText = confirmText;
        this.title = title;
        this.extensions = extensions;
        this.folderIcon = folderIcon;
        this.listener = listener;
        // A null startPath starts at the external storage directory.
        currentDir = startPath != null ? new File(startPath) : Environment.getExternalStorageDirectory();
    }

    public void show() {
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<File>(context, android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                File f = getItem(position);
                // File.equals compares paths, so the parent entry added in openDirectory matches
                // here and is labelled "..".
                row.setText(f.equals(currentDir.getParentFile()) ? ".." : f.getName());
                row.setCompoundDrawablesWithIntrinsicBounds(f.isDirectory() ? folderIcon : 0, 0, 0, 0);
                // Marked files get a translucent highlight. Setting 0 otherwise clears the
                // highlight left on a reused row.
                row.setBackgroundColor(selectedFiles.contains(f) ? 0x663F51B5 : 0);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = entries.get(position);
                if (f.isDirectory()) {
                    openDirectory(f);
                    return;
                }
                // remove returns false when the file was not marked, so one tap toggles: an
                // unmarked file is added and a marked one removed.
                if (!selectedFiles.remove(f)) {
                    selectedFiles.add(f);
                }
                listener.onItemSelected(new ProjectFile(f.getPath()));
                adapter.notifyDataSetChanged();
            }
        });
        // The negative button has no handler, so it only closes the dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(list)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDirectoryChosen(currentDir.getAbsolutePath(), selectedFiles);
                    }
                })
                .create();
        // Runs after adapter and dialog exist, because openDirectory uses both.
        openDirectory(currentDir);
        dialog.show();
    }

    /**
     * Lists the parent folder first, then the sub-folders, then (files chooser only) the files
     * with a wanted extension, each group by name.
     */
    public void openDirectory(File dir) {
        currentDir = dir;
        entries.clear();
        // listFiles returns null for a path it cannot list, and the list then holds at most the
        // parent row.
        File[] files = dir.listFiles();
        if (files != null) {
            // One sort covers both passes. It orders by path, which within one folder means by
            // name.
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    entries.add(f);
                }
            }
            for (File f : files) {
                if (type == ChooserType.FILES_CHOOSER && f.isFile() && Arrays.asList(extensions).contains(BrochureUtils.getExtension(f.getName()))) {
                    entries.add(f);
                }
            }
        }
        // Inserted at index 0 so it sits above the folders. For /a/b the first row is /a, and at
        // the filesystem root there is no ".." row.
        if (dir.getParentFile() != null) {
            entries.add(0, dir.getParentFile());
        }
        // With no fixed title, the title tracks the current folder's absolute path.
        if (title == null) {
            dialog.setTitle(dir.getAbsolutePath());
        }
        adapter.notifyDataSetChanged();
    }
}
