/*
 * Holds the category fragment that creates it; that fragment passes it to BgAdapter as the
 * background selection listener.
 */
package fragment;

import app.brochure.adapter.BgAdapter;

/** Arka plan adaptörü için dinleyici */
public final class BackgroundClickListener implements BgAdapter.BgSelectionListener {
    public final BrochureCategoryFragment fragment;

    public BackgroundClickListener(BrochureCategoryFragment fragment) {
        this.fragment = fragment;
    }
}
