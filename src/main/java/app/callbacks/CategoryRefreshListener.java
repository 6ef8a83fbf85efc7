package app.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.strings.StringDecryptor;
import fragment.BrochureCategoryFragment;

/**
 * Pull to refresh on a category page: loads its first page again, the rows replaced once the
 * reply arrives.
 */
public final class CategoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BrochureCategoryFragment fragment;

    public CategoryRefreshListener(BrochureCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.currentPage = 1;
        // The same choice of loader as the page's first load.
        if (fragment.categoryType.equalsIgnoreCase(StringDecryptor.decodeString(7268800829415530549L))) {
            fragment.loadBackgrounds(true);
        } else {
            fragment.loadStickers(true);
        }
    }
}
