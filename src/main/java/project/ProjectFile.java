package project;

import java.io.File;

/**
 * A file or folder picked in a ProjectChooserDialog.
 */
public class ProjectFile extends File {

    public ProjectFile(String path) {
        super(path);
    }
}
