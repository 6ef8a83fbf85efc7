/*
 * Fills a ViewPager2 with one TemplateCategoryFragment per category title. Each fragment is built
 * with the shared activity callback and gets its title under the "category_name" argument. The
 * page count follows the titles list, and is zero when the list is null.
 */
package app.brochure.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;
import fragment.TemplateCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public final class TemplateCategoryPagerAdapter extends FragmentStateAdapter {
    public List<String> titles;
    public final BrochureCategoryMainActivity.TemplateCategoryCallback callback;

    public TemplateCategoryPagerAdapter(BrochureCategoryMainActivity activity, FragmentManager fragmentManager, BrochureCategoryMainActivity.CategoryMainActivityHost callback, ArrayList<String> titles, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.titles = titles;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return titles != null ? titles.size() : 0;
    }

    @Override
    public Fragment createFragment(int position) {
        // All pages share this callback, so every category fragment reports to the same
        // CategoryMainActivityHost.
        Fragment fragment = new TemplateCategoryFragment(callback);
        Bundle args = new Bundle();
        // Each page's category is the title at its position, so the order of the list sets the
        // order of the pages.
        args.putString("category_name", titles.get(position));
        fragment.setArguments(args);
        return fragment;
    }
}
