/*
 * Supplies a ViewPager2 with one BrochureCategoryFragment page per title. Each page gets the
 * shared callback, its position, its title and the single category given at construction. The page
 * count is the size of the title list, or zero when the list is null.
 */
package app.brochure.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.strings.StringDecryptor;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import fragment.BrochureCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public final class BgPagerAdapter extends FragmentStateAdapter {
    public List<String> titles;
    public final String category;
    public final BrochureBGChangeActivity.MarkerInterface callback;

    public BgPagerAdapter(BrochureBGChangeActivity activity, FragmentManager fragmentManager, BrochureBGChangeActivity.BgChangeActivityHost callback, ArrayList<String> titles, String category, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.category = category;
        this.titles = titles;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return this.titles != null ? this.titles.size() : 0;
    }

    @Override
    public Fragment createFragment(int position) {
        // Every page is built with the same callback object, so all pages report to one host.
        Fragment fragment = new BrochureCategoryFragment(this.callback);
        Bundle args = new Bundle();
        // The page reads its title and category under the same keys as these.
        args.putInt("position", position);
        // The argument keys come from StringDecryptor at run time rather than from literals.
        args.putString(StringDecryptor.decodeString(7268800941084680245L), this.titles.get(position));
        args.putString(StringDecryptor.decodeString(7268800915314876469L), this.category);
        fragment.setArguments(args);
        return fragment;
    }
}
