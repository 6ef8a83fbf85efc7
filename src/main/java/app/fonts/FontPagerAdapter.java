/*
 * Supplies three font-selection pages to a ViewPager. Each page is a new FontSelectFragment that
 * learns its index from the "section_number" argument and receives the shared
 * BrochureTextSelector. Each tab title is a string resource read through the stored context.
 */
package app.fonts;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureTextSelector;

public final class FontPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final BrochureTextSelector textSelector;


    public FontPagerAdapter(final FragmentManager fm, final Context context, BrochureTextSelector textSelector) {
        super(fm);
        this.context = context;
        this.textSelector = textSelector;
    }


    @Override
    public int getCount() {
        // Must equal the number of cases in getPageTitle. Valid positions are 0 to 2.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Positions outside 0 to 2 match no case and return the literal text "null".
        String title = "null";
        switch (position) {
            case 0:
                title = context.getString(R.string.title_section1);
                break;
            case 1:
                title = context.getString(R.string.title_section3);
                break;
            case 2:
                title = context.getString(R.string.recent);
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        FontSelectFragment fragment = new FontSelectFragment();
        // Every page receives the same selector object, so all pages act on one view. It is passed
        // as a field, not through the argument Bundle.
        fragment.textSelector= textSelector;
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        fragment.setArguments(args);
        return fragment;
    }

}
