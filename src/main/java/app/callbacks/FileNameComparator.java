package app.callbacks;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files by name ascending (case-sensitive, via {@link String#compareTo}).
 */
public final class FileNameComparator implements Comparator {

    @Override
    public final int compare(Object o, Object o1) {
        // String.compareTo compares UTF-16 code units, so uppercase names sort before lowercase
        // ones.
        return ((File) o).getName().compareTo(((File) o1).getName());
    }
}
