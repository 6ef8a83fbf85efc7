/*
 * Holds twelve integer attribute ids in a fixed order; the trailing comment on each entry gives
 * its array index.
 */
package app.resources;

public final class AttrIds {

    public static final int[] attrIds = new int[] {
            16842948,   // 0
            16842987,   // 1
            16842993,   // 2
            2130969076, // 3
            2130969077, // 4
            2130969078, // 5
            2130969079, // 6
            2130969080, // 7
            2130969237, // 8
            2130969580, // 9
            2130969668, // 10
            2130969692  // 11
    };
}
