/*
 * Orders strings ignoring case, so "apple" sorts before "Banana"; a null element throws when
 * compared.
 */
package activity.tasks;

import java.util.Comparator;

public final class CaseInsensitiveStringComparator implements Comparator<String> {
    @Override 
    public int compare(final String first, final String second) {
        return first.compareToIgnoreCase(second);
    }
}
