package app.paint;

import java.util.ArrayList;

public final class ItemHolder {
    public ArrayList items;

    public ItemHolder() {
        items = new ArrayList<>();
    }

    /**
     * Returns the result of the helper called with items and 1, cast to BmpPathEntry.
     */
    public final BmpPathEntry getItem() {
        return (BmpPathEntry) androidx.activity.result.d_2.h(items, 1);
    }

    /**
     * Unlike the no-argument constructor, this one leaves items null.
     */
    public ItemHolder(int i) {
    }
}
