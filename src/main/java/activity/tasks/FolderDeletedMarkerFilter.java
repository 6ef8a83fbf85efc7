package activity.tasks;

import com.google.android.gms.internal.ads.le2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts a name only when a file called "deleted" exists under the path built from folderPath,
 * the separator and that name.
 */
public final class FolderDeletedMarkerFilter implements FilenameFilter {

    public final String folderPath;

    public FolderDeletedMarkerFilter(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public final boolean accept(File file, String name) {
        File tempFile = new File(le2.f(new StringBuilder().append(this.folderPath), File.separator, name), "deleted");
        return tempFile.exists();
    }
}
