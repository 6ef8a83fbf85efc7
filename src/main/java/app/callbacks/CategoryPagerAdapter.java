package app.callbacks;

import android.content.Context;
import android.os.Bundle;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import fragment.BrochurePreviewFragment;

import java.util.ArrayList;

/**
 * ViewPager2 adapter with one page per entry: the saved brochure's page images in
 * BrochurePreviewActivity.
 *
 * <p>Each fragment carries two arguments through its {@link Bundle}:</p>
 * <ul>
 *   <li>{@code category_data} — the full list of categories.</li>
 *   <li>{@code pager_position} — the index of this fragment within
 *       {@link #categories}.</li>
 * </ul>
 */
public final class CategoryPagerAdapter extends FragmentStateAdapter {

    /** Full category list backing the paged adapter. */
    public final ArrayList<String> categories;

    /** Context captured at construction; handed to every page fragment. */
    public final Context context;

    public CategoryPagerAdapter(Context context,
                                androidx.fragment.app.FragmentManager fragmentManager,
                                ArrayList<String> categories,
                                androidx.lifecycle.Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        // The list is kept by reference, so getItemCount reads whatever size it has at call time.
        this.categories = categories;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // One page per entry; an empty list gives a pager with no pages.
        return categories.size();
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int i) {
        // Each page fragment gets the context, the whole category list and
        // its own position within that list.
        BrochurePreviewFragment fragment = new BrochurePreviewFragment(0);
        // The context travels as a field, not through the arguments Bundle.
        fragment.context = this.context;
        Bundle bundle = new Bundle();
        // pager_position indexes into category_data, so both must come from the same list.
        bundle.putInt("pager_position", i);
        bundle.putStringArrayList("category_data", this.categories);
        fragment.setArguments(bundle);
        return fragment;
    }
}
