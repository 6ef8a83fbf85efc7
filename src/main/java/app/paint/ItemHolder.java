/*
 * Wraps a list of mask entries and returns its final element on request.
 */
package app.paint;

import java.util.ArrayList;

import shapes.MaskEntry;

public final class ItemHolder {
    public ArrayList items;

    public ItemHolder() {
        items = new ArrayList<>();
    }

    /**
     * Returns the last entry.
     */
    public final MaskEntry getItem() {
        // An empty list makes get throw IndexOutOfBoundsException.
        return (MaskEntry) items.get(items.size() - 1);
    }

    public ItemHolder(int i) {
    }
}
