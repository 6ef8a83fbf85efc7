package activity.tasks;

import java.io.File;
import java.io.FilenameFilter;

public final class DirectoryPresetFilter implements FilenameFilter {
    public final String basePath;

    public DirectoryPresetFilter(String basePath) {
        this.basePath = basePath;
    }

    // Accepts entries whose folder under basePath holds a "valid" marker file
    @Override 
    public boolean accept(File dir, String name) {
        // dir is the directory being listed. The entry's folder is resolved through basePath, so
        // basePath has to name that same directory.
        return dir.isDirectory() && new File(this.basePath + File.separator + name, "valid").exists();
    }
}
