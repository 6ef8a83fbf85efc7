/*
 * Orders strings with compareToIgnoreCase, so "apple" sorts before "Banana".
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator<String> {
    @Override
    public final int compare(String lhs, String rhs) {
        return lhs.compareToIgnoreCase(rhs);
    }
}
