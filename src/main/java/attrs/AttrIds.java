/*
 * Holds a fixed one-element int array, shared through a public static field.
 */
package attrs;

public final class AttrIds {

    public static final int[] attrIds = {
            2130969732,
    };
}
