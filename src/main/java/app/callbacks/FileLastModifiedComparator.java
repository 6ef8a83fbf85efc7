package app.callbacks;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files by their last-modified timestamp, ascending (oldest first).
 */
public final class FileLastModifiedComparator implements Comparator {

    @Override
    public final int compare(Object o, Object o1) {
        // Long.compare avoids the overflow that subtracting two millisecond timestamps could
        // cause.
        return Long.compare(((File) o).lastModified(), ((File) o1).lastModified());
    }
}
