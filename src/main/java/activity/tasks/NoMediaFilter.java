/*
 * Filters directory listings, accepting every name except an exact, case-sensitive match of
 * ".nomedia".
 */
package activity.tasks;

import java.io.File;
import java.io.FilenameFilter;

public final class NoMediaFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return !name.equals(".nomedia");
    }
}
