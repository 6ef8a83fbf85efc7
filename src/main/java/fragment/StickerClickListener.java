/*
 * Holds the category fragment that creates it; that fragment passes it to StickerAdapter as the
 * sticker selection listener.
 */
package fragment;

import app.brochure.adapter.StickerAdapter;

/** Sticker adaptörü için dinleyici */
public final class StickerClickListener implements StickerAdapter.OnStickerSelectedListener {
    public final BrochureCategoryFragment fragment;

    public StickerClickListener(BrochureCategoryFragment fragment) {
        this.fragment = fragment;
    }
}
