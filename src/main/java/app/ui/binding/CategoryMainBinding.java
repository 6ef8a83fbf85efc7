/*
 * Finds the home screen's views once, by id, under a single root and keeps them in final fields
 * for direct use. inflate builds that root from brochure_activity_category_main, and the
 * constructor also takes a root that was already inflated.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * Views of the home screen: the category tabs in their scroll strip, the pager of template grids,
 * the loading shimmer and the no-data layout.
 */
public final class CategoryMainBinding {
    public final View root;
    public final HorizontalScrollView templateScroll;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout noDataLayout;
    public final View retryButton;

    /**
     * Each lookup uses findViewById, which returns null for an id the layout lacks, so a missing
     * view only fails when its field is used.
     */
    public CategoryMainBinding(View root) {
        this.root = root;
        this.templateScroll = root.findViewById(R.id.templateScroll);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.viewPager = root.findViewById(R.id.viewPager);
        this.shimmerLayout = root.findViewById(R.id.shimmerLayout);
        this.noDataLayout = root.findViewById(R.id.noDataLayout);
        this.retryButton = root.findViewById(R.id.retryButton);
    }

    /**
     * No parent is given and nothing is attached, so the caller must still place root on screen.
     */
    public static CategoryMainBinding inflate(LayoutInflater inflater) {
        return new CategoryMainBinding(inflater.inflate(R.layout.brochure_activity_category_main, null, false));
    }
}
