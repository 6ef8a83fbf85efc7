/*
 * Finds the background and sticker catalogue's views once, by id, under a single root, and keeps
 * them in final fields. Callers then reach every view directly instead of searching the tree
 * again. Use inflate for a new root, or pass the constructor a root that was already inflated.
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
 * Views of the background and sticker catalogue: the category tabs in their scroll strip, the
 * pager of category pages, the loading shimmer, the no-data layout and the top bar's buttons.
 */
public final class BgChangeBinding {
    /**
     * The top view of the layout, kept so the caller can attach it, since inflate does not attach
     * it anywhere.
     */
    public final View root;
    public final HorizontalScrollView scrollView;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout noDataLayout;
    public final View retryButton;
    public final View backButton;
    public final View galleryButton;
    public final View doneButton;

    /**
     * Each view is looked up with findViewById under root, which returns null for an id the layout
     * lacks, so nothing fails here and a missing view shows up later as a null field.
     */
    public BgChangeBinding(View root) {
        this.root = root;
        this.scrollView = root.findViewById(R.id.scrollView);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.viewPager = root.findViewById(R.id.viewPager);
        this.shimmerLayout = root.findViewById(R.id.shimmerLayout);
        this.noDataLayout = root.findViewById(R.id.noDataLayout);
        this.retryButton = root.findViewById(R.id.retryButton);
        this.backButton = root.findViewById(R.id.backButton);
        this.galleryButton = root.findViewById(R.id.galleryButton);
        this.doneButton = root.findViewById(R.id.doneButton);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must still set root as content
     * or add it to a container.
     */
    public static BgChangeBinding inflate(LayoutInflater inflater) {
        return new BgChangeBinding(inflater.inflate(R.layout.brochure_activity_bg_change, null, false));
    }
}
