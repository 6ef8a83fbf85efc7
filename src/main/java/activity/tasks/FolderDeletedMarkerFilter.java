/*
 * Accepts a directory entry only when it holds a child named "deleted", resolving each name
 * against folderPath rather than the directory passed in.
 */
package activity.tasks;


import java.io.File;
import java.io.FilenameFilter;

public final class FolderDeletedMarkerFilter implements FilenameFilter {

    public final String folderPath;

    public FolderDeletedMarkerFilter(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public final boolean accept(File file, String name) {
        // For folderPath /a and name b, the entry is accepted only if /a/b/deleted exists.
        File tempFile = new File(this.folderPath + File.separator + name, "deleted");
        return tempFile.exists();
    }
}
