/*
 * Pager adapter that serves pages from a list assigned after construction; fragments must be set
 * before the pager calls getCount, or it throws.
 */
package brochure.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class TabPagerAdapter extends
        FragmentPagerAdapter {
    public List<Fragment> fragments;

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(final int i1) {
        return fragments.get(i1);
    }

    public TabPagerAdapter(final FragmentManager fm) {
        super(fm);
    }
}
